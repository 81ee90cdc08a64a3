// Stand-in for the InMobi SDK 7.x (not served here): a banner view; a load succeeds with a blank ad.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {

    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds; onAdLoadFailed never comes, unlike InMobi.
                if (listener != null) listener.onAdLoadSucceeded(InMobiBanner.this);
            }
        });
    }
}
