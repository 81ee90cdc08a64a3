// Stand-in for Facebook Audience Network (its dependencies are not served here): a load error (never reported
// here).
package com.facebook.ads;

public class AdError {

    AdError() {
    }
}
