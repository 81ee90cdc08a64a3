// Stand-in for the Amazon Mobile Ads SDK (not served here): gives the app's default SharedPreferences.
package com.amazon.device.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ApplicationDefaultPreferences {

    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getDefaultPreferences() {
        return preferences;
    }
}
