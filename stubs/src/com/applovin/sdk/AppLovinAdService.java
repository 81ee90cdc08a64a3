// Stand-in for the AppLovin SDK (not served here): loads ads.
package com.applovin.sdk;

public interface AppLovinAdService {

    void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener callback);
}
