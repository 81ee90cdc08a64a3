/*
 * Handles AppLovin banner loads. Any received ad marks both the smart and the home slot as loaded
 * on the activity, whichever banner it came from. Any failure schedules the smart-banner retry.
 */
package development.ultimapp.footballnewsderby;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

public class ListenerAppLovinBanner implements AppLovinAdLoadListener {

    private Activity_Container activity;

    ListenerAppLovinBanner(Activity_Container activity, String type) {
        this.activity = activity;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        activity.appLovingSmartLoaded = true;
        activity.appLovingHomeLoaded = true;
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The delay is in milliseconds, so 10000 is ten seconds, and each failure posts one more
        // retry with no limit.
        activity.handler.postDelayed(activity.retryAppLovinSmartBanner, 10000);
    }
}
