/*
 * Property-animator listener that sets its view VISIBLE when the Animator starts; the other
 * callbacks keep AnimatorListenerAdapter's empty defaults.
 */
package development.ultimapp.footballnewsderby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ListenerAnimatorStart extends AnimatorListenerAdapter {

    private View view;

    ListenerAnimatorStart(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
