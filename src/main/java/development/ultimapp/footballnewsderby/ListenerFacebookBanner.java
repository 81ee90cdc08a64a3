/*
 * Relays Facebook Audience Network banner events for the smart slot (type exactly "smart") or the
 * home slot (any other type). A load sets that slot's loaded flag on the activity, and an error
 * posts that slot's retry ten seconds later.
 */
package development.ultimapp.footballnewsderby;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class ListenerFacebookBanner implements AdListener {

    private Activity_Container activity;
    private String type;

    ListenerFacebookBanner(Activity_Container activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Unlike the Amazon listener, nothing counts errors here, so every error schedules one
        // more retry.
        if (type.equals("smart")) {
            activity.handler.postDelayed(activity.retryFacebookSmartBanner, 10000);
        } else {
            activity.handler.postDelayed(activity.retryFacebookHomeBanner, 10000);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (type.equals("smart")) {
            activity.facebookSmartLoaded = true;
        } else {
            activity.facebookHomeLoaded = true;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
