// Stand-in for the Google Mobile Ads SDK (not served here): start-up of the SDK, nothing to set up locally.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
