// Stand-in for the Play Billing Library 1.x (not served here): the end of a purchase flow.
package com.android.billingclient.api;

import android.support.annotation.Nullable;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);
}
