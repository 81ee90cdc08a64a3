/*
 * Forwards each touch event to the view's click handling through performClick and returns true, so
 * the event is consumed.
 */
package development.ultimapp.footballnewsderby;

import android.view.MotionEvent;
import android.view.View;

public class ListenerOverrideTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        return true;
    }
}
