/*
 * Property-animator listener that sets its view INVISIBLE when the Animator ends, which also
 * happens after a cancel, since Animator then calls onAnimationEnd too.
 */
package development.ultimapp.footballnewsderby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ListenerAnimatorEnd extends AnimatorListenerAdapter {

    private View view;

    ListenerAnimatorEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
    }
}
