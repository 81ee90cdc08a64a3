/*
 * Handles the result of Vungle SDK initialisation for an Activity_Container. On success it loads
 * the ad for the placement id held in string resources, using a load callback bound to the same
 * activity. On error it calls the activity's initialiseVungle again.
 */
package development.ultimapp.footballnewsderby;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

public class ListenerVungleCallback implements InitCallback {

    private Activity_Container activity;

    ListenerVungleCallback(Activity_Container activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Vungle.loadAd(activity.getResources().getString(R.string.vungle_placement_id), new ListenerVungleLoadAdCallback(activity));
    }

    @Override
    public void onError(Throwable throwable) {
        activity.initialiseVungle();
    }

    @Override
    public void onAutoCacheAdAvailable(String s) {

    }

}
