// Stand-in for the Amazon Mobile Ads SDK (not served here): an interstitial; it loads blank and, shown, is
// displayed (expanded) and dismissed.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports onAdLoaded on the main thread and never a failure, unlike the Amazon SDK,
     * whose network loads can end in onAdFailedToLoad.
     */
    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onAdLoaded(InterstitialAd.this, new AdProperties());
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) return false;
        ready = false;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdExpanded(InterstitialAd.this);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
