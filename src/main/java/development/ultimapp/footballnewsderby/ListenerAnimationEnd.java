/*
 * View-animation listener that hides its view with INVISIBLE when the animation ends, so the view
 * keeps its layout space; the start and repeat callbacks do nothing.
 */
package development.ultimapp.footballnewsderby;

import android.view.View;
import android.view.animation.Animation;

public class ListenerAnimationEnd implements Animation.AnimationListener {

    private View view;

    ListenerAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
