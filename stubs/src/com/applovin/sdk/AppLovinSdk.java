// Stand-in for the AppLovin SDK (not served here): the SDK instance; its ad service loads blank ads.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private final AppLovinAdService adService = new AppLovinAdService() {
        @Override
        public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener callback) {
            // Every load reports success on the main thread, whereas the real SDK can call
            // failedToReceiveAd when no ad is served.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.adReceived(new AppLovinAd() {
                    });
                }
            });
        }
    };

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
