// Stand-in for the Amazon Mobile Ads SDK (not served here): app registration and debug switches, nothing to
// set up locally.
package com.amazon.device.ads;

public class AdRegistration {

    public static void enableTesting(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void setAppKey(String appKey) {
    }
}
