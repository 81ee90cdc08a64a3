/*
 * Forwards AdMob interstitial events to the host activity. A failed load calls the activity's
 * admobMediationFailedToLoad. Closing the ad first reports the close and then requests another
 * interstitial.
 */
package development.ultimapp.footballnewsderby;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class ListenerAdmobInterstitial extends AdListener {

    private Activity_Container activity;

    ListenerAdmobInterstitial(Activity_Container activity, InterstitialAd interstitial) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.admobMediationFailedToLoad();
    }

    @Override
    public void onAdClosed() {
        activity.interstitialClosed();
        // Runs after interstitialClosed, so the next load is requested only once the close has
        // been handled.
        activity.loadMediatedInterstitial();
    }
}
