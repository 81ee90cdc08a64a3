// Stand-in for the Google Mobile Ads SDK (not served here): a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
