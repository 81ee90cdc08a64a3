package development.ultimapp.footballnewsderby;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Listens for AppLovin banner display events. When an ad is hidden it clears the activity's
 * appLovingShowing flag; a displayed ad changes nothing here.
 */
public class ListenerAppLovinBannerDisplay implements AppLovinAdDisplayListener {

    private Activity_Container activity;

    ListenerAppLovinBannerDisplay(Activity_Container activity, String type) {
        this.activity = activity;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {

    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        activity.appLovingShowing = false;
    }
}
