// Stand-in for the InMobi SDK 7.x (not served here): start-up with the account and the consent, which have no
// server to go to.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {

    public static void init(Context context, String accountId, JSONObject consentObject) {
    }
}
