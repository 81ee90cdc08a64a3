/*
 * Receives the outcome of a Vungle ad load. A load error sends the activity back through
 * initialiseVungle, and a successful load takes no action here.
 */
package development.ultimapp.footballnewsderby;

import com.vungle.warren.LoadAdCallback;

public class ListenerVungleLoadAdCallback implements LoadAdCallback {

    private Activity_Container activity;

    ListenerVungleLoadAdCallback(Activity_Container activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String s, Throwable throwable) {
        // The placement id and the error are ignored; any failure simply restarts initialisation.
        activity.initialiseVungle();
    }

    @Override
    public void onAdLoad(String s) {

    }
}
