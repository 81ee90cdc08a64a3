// Stand-in for the AppLovin SDK (not served here): the user's consent, which has no server to go to.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
