/*
 * One billing product as shown to the user: a title and a price string plus its SkuDetails object.
 * All four fields are set once in the constructor, and no setter changes them afterwards.
 */
package development.ultimapp.footballnewsderby;

import com.android.billingclient.api.SkuDetails;

public class ClassBillingItem {

    private String title, sku, price;
    private SkuDetails skuDetails;

    //CONSTRUCTOR
    ClassBillingItem(String title, String sku, String price, SkuDetails skuDetails){
        this.title = title;
        this.sku = sku;
        this.price = price;
        this.skuDetails = skuDetails;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
