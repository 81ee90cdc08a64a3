// Stand-in for the AppLovin SDK (not served here): a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
