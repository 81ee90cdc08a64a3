/*
 * View-animation listener that sets its view VISIBLE as the animation starts, so a view hidden
 * beforehand appears only once a fade-in begins; end and repeat do nothing.
 */
package development.ultimapp.footballnewsderby;

import android.view.View;
import android.view.animation.Animation;

public class ListenerAnimationStart implements Animation.AnimationListener {

    private View view;

    ListenerAnimationStart(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
