// Stand-in for the Amazon Mobile Ads SDK (not served here): an ad (banner or interstitial), as passed to the
// listener.
package com.amazon.device.ads;

public interface Ad {
}
