// Stand-in for the StartApp SDK (not served here): loads the number of native ads asked for, each blank.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class StartAppNativeAd {

    private volatile ArrayList<NativeAdDetails> ads;

    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(NativeAdPreferences preferences) {
        ArrayList<NativeAdDetails> loaded = new ArrayList<>();
        for (int i = 1; i <= preferences.adsNumber; i++) {
            Bitmap image = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
            loaded.add(new NativeAdDetails(image, "Ad " + i, "A blank native ad"));
        }
        ads = loaded;
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }
}
