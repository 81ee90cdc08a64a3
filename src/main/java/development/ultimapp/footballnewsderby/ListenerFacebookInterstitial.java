/*
 * Reacts to Facebook interstitial events. A dismissal tells the activity the interstitial closed
 * and loads the next ad on the same object. A load error posts the activity's retry after ten
 * seconds. The other callbacks do nothing.
 */
package development.ultimapp.footballnewsderby;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class ListenerFacebookInterstitial implements InterstitialAdListener {

    private Activity_Container activity;

    ListenerFacebookInterstitial(Activity_Container activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.interstitialClosed();
        // Reuses the activity's facebookInterstitial field, so that field must be set before any
        // dismissal arrives.
        activity.facebookInterstitial.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.handler.postDelayed(activity.retryFacebookInterstitial, 10000);
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
