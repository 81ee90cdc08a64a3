// Stand-in for the Amazon Mobile Ads SDK (not served here): a load error (never reported here).
package com.amazon.device.ads;

public class AdError {

    AdError() {
    }
}
