/*
 * Reports AdMob banner results to the host activity for one of two slots chosen by type: exactly
 * "smart" picks the smart banner, and any other string picks the home banner.
 */
package development.ultimapp.footballnewsderby;

import com.google.android.gms.ads.AdListener;

public class ListenerAdmobSmartBanner extends AdListener {

    private Activity_Container activity;
    private String type;

    ListenerAdmobSmartBanner(Activity_Container activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onAdLoaded() {
        // equals is case-sensitive, so "SMART" is treated as the home banner, and a null type
        // throws NullPointerException here.
        if (type.equals("smart")) {
            activity.admobSmartLoaded = true;
        } else {
            activity.admobHomeLoaded = true;
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (type.equals("smart")) {
            activity.admobSmartBannerMediationFailedToLoad();
        } else {
            activity.admobHomeBannerMediationFailedToLoad();
        }
    }
}
