// Stand-in for the Play Billing Library 1.x (not served here): the billing client, answering as a store with
// no server behind it: it connects, knows no products and has no purchases, and a purchase flow ends
// USER_CANCELED, unless a test has given it products or a completed purchase (setTestStore).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static List<SkuDetails> products = new ArrayList<>();
    private static String purchasedSku;

    /**
     * Only tests call this. productsJson: the products the store knows, each as SkuDetails JSON
     * ({"productId": ..., "type": "subs" or "inapp", "price": ...}). purchasedSku: null for no purchase,
     * else a completed purchase of that product (of its type, "inapp" if it is not among the products):
     * queryPurchases returns it and a purchase flow ends OK with it.
     */
    public static void setTestStore(List<String> productsJson, String purchasedSku) throws JSONException {
        List<SkuDetails> list = new ArrayList<>();
        for (String json : productsJson) {
            list.add(new SkuDetails(json));
        }
        products = list;
        BillingClient.purchasedSku = purchasedSku;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (purchasedSku != null && typeOf(purchasedSku).equals(skuType)) {
            purchases.add(new Purchase(purchasedSku));
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products) {
            if (params.skus.contains(product.getSku()) && product.getType().equals(params.type)) {
                found.add(product);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingResponse.OK, found);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = purchasedSku;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (sku != null) {
                    listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase(sku)));
                } else {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    private static String typeOf(String sku) {
        for (SkuDetails product : products) {
            if (product.getSku().equals(sku)) return product.getType();
        }
        return SkuType.INAPP;
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener) {
            };
        }
    }
}
