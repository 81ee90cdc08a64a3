// Stand-in for the Amazon Mobile Ads SDK (not served here): the banner sizes.
package com.amazon.device.ads;

public class AdSize {

    /**
     * These sizes carry no width or height, unlike the SDK's.
     */
    public static final AdSize SIZE_320x50 = new AdSize();
    public static final AdSize SIZE_600x90 = new AdSize();
    public static final AdSize SIZE_728x90 = new AdSize();

    private AdSize() {
    }
}
