// Stand-in for the StartApp SDK (not served here): one native ad: a plain image, a title and a description.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public class NativeAdDetails {

    private final Bitmap image;
    private final String title;
    private final String description;

    NativeAdDetails(Bitmap image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }

    public Bitmap getImageBitmap() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Does nothing; StartApp reports clicks and impressions.
     */
    public void sendClick(Context context) {
    }

    public void sendImpression(Context context) {
    }
}
