/*
 * Reports InMobi banner results for the smart slot (type exactly "SMART") or the home slot (any
 * other type). Success sets the slot's loaded flag; failure posts that slot's retry ten seconds
 * later, with no limit on retries.
 */
package development.ultimapp.footballnewsderby;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

public class ListenerInMobiBanner extends BannerAdEventListener {

    private Activity_Container activity;
    private String type;

    ListenerInMobiBanner(Activity_Container activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        // Compares with uppercase "SMART", while the AdMob and Facebook listeners compare with
        // lowercase "smart", so no single type string picks the smart slot in both.
        if (type.equals("SMART")) {
            activity.inMobiSmartLoaded = true;
        } else {
            activity.inMobiHomeLoaded = true;
        }
        // The base listener's handler runs after the activity's flag is updated.
        super.onAdLoadSucceeded(inMobiBanner);
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        if (type.equals("SMART")) {
            activity.handler.postDelayed(activity.retryInMobiSmartBanner, 10000);
        } else {
            activity.handler.postDelayed(activity.retryInMobiHomeBanner, 10000);
        }
        super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
    }
}
