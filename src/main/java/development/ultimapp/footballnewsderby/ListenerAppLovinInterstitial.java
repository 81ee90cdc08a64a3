/*
 * On an AppLovin interstitial load, stores the ad in the activity's appLovinInterstitial field,
 * replacing any earlier one. On failure, posts the activity's interstitial retry to its handler
 * after 10000 ms.
 */
package development.ultimapp.footballnewsderby;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

public class ListenerAppLovinInterstitial implements AppLovinAdLoadListener {

    private Activity_Container activity;

    ListenerAppLovinInterstitial(Activity_Container activity, String type) {
        this.activity = activity;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        activity.appLovinInterstitial = appLovinAd;
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        activity.handler.postDelayed(activity.retryAppLovinInterstitial, 10000);
    }
}
