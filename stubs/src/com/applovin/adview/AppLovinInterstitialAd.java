// Stand-in for the AppLovin SDK (not served here): makes an interstitial dialog which, shown, reports the ad
// displayed, then hidden.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener listener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                this.listener = listener;
            }

            // Reports displayed and then hidden straight away, showing nothing, whereas the
            // AppLovin SDK reports hidden only when the user closes the ad.
            @Override
            public void showAndRender(final AppLovinAd ad) {
                Handler main = new Handler(Looper.getMainLooper());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.adDisplayed(ad);
                    }
                });
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.adHidden(ad);
                    }
                });
            }
        };
    }
}
