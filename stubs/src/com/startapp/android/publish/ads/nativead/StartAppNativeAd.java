// Stand-in for the StartApp SDK (not served here): loads the number of native ads asked for, each with
// the same plain image, a solid square from stubs/images.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StartAppNativeAd {

    private volatile ArrayList<NativeAdDetails> ads;

    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(NativeAdPreferences preferences) {
        Bitmap image;
        // Reads a local image on the calling thread instead of fetching ads over the network.
        try (InputStream file = new FileInputStream("stubs/images/startapp_native_ad.png")) {
            image = BitmapFactory.decodeStream(file);
        } catch (IOException e) {
            return false;
        }
        ArrayList<NativeAdDetails> loaded = new ArrayList<>();
        for (int i = 1; i <= preferences.adsNumber; i++) {
            loaded.add(new NativeAdDetails(image, "Ad " + i, "A plain native ad"));
        }
        ads = loaded;
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }
}
