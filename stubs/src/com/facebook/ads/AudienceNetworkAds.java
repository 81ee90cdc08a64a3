// Stand-in for Facebook Audience Network (its dependencies are not served here): start-up of the SDK, nothing
// to set up locally; ads run in the app's own process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        // Fixed false here; the real SDK returns true inside its separate ads process.
        return false;
    }
}
