// Stand-in for the Play Billing Library 1.x (not served here): a completed purchase of a product.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public static class PurchasesResult {

        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
