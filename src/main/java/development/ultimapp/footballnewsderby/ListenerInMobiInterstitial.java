/*
 * Reacts to InMobi interstitial events on behalf of an Activity_Container, reaching into the
 * activity's handler, retry runnable and interstitial object. A failed load does not reload at
 * once; it schedules the activity's retry runnable on the activity's handler. A dismissal tells
 * the activity the interstitial has closed and then starts loading the next ad on the same
 * interstitial. Every other callback only passes through to the superclass.
 */
package development.ultimapp.footballnewsderby;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class ListenerInMobiInterstitial extends InterstitialAdEventListener {

    /**
     * Activity that owns the handler, the retry runnable and the interstitial used in the
     * callbacks below; it is set once in the constructor.
     */
    private Activity_Container activity;
    private String type;

    ListenerInMobiInterstitial(Activity_Container activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        super.onAdLoadSucceeded(inMobiInterstitial);
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // Delay the retry by 10000 ms (ten seconds) so that a failing request is not repeated
        // immediately from inside the failure callback.
        activity.handler.postDelayed(activity.retryInMobiInterstitial, 10000);
        super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
        super.onAdReceived(inMobiInterstitial);
    }

    @Override
    public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        super.onAdClicked(inMobiInterstitial, map);
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        super.onAdWillDisplay(inMobiInterstitial);
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        super.onAdDisplayed(inMobiInterstitial);
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        super.onAdDisplayFailed(inMobiInterstitial);
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        // The activity is told about the close first, and the next ad is then requested on the
        // same interstitial object so that one is loading before the next display.
        activity.interstitialClosed();
        activity.inMobiInterstitial.load();
        super.onAdDismissed(inMobiInterstitial);
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        super.onUserLeftApplication(inMobiInterstitial);
    }

    @Override
    public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        super.onRewardsUnlocked(inMobiInterstitial, map);
    }

    @Override
    public void onRequestPayloadCreated(byte[] bytes) {
        super.onRequestPayloadCreated(bytes);
    }

    @Override
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
        super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
    }
}
