/*
 * Tracks Amazon banner loads for the home or smart slot. Success sets that slot's loaded flag on
 * the activity. Failure posts that slot's retry runnable to the activity's handler 10000 ms (ten
 * seconds) later.
 */
package development.ultimapp.footballnewsderby;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;

public class ListenerAmazonBanner extends DefaultAdListener {

    private Activity_Container activity;
    private String type;
    /**
     * Counts failures for this listener instance. It is never reset, so a success does not restore
     * used retries.
     */
    private int counter = 0;

    ListenerAmazonBanner(Activity_Container activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        // Only the exact string "HOME" picks the home slot; anything else, including "home",
        // counts as the smart slot.
        if (type.equals("HOME")) {
            activity.amazonHomeLoaded = true;
        } else {
            activity.amazonSmartLoaded = true;
        }
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        //ad failed to load: retry a limited number of times
        counter++;
        // Failures 1 to 6 each post a retry; the seventh and later return without one. One
        // listener therefore schedules at most six retries.
        if (counter > 6) {
            return;
        }
        if (type.equals("HOME")) {
            activity.handler.postDelayed(activity.retryAmazonHomeBanner, 10000);
        } else {
            activity.handler.postDelayed(activity.retryAmazonSmartBanner, 10000);
        }
    }
}
