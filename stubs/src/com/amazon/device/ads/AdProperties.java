// Stand-in for the Amazon Mobile Ads SDK (not served here): the properties of a loaded ad (none for a blank
// one).
package com.amazon.device.ads;

public class AdProperties {

    AdProperties() {
    }
}
