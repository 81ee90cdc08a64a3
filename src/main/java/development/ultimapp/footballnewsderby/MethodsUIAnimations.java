/*
 * Static helpers that build view animations for callers to start, or that set up and start an
 * ObjectAnimator at once. Each helper hands the view it is given to a listener object
 * (ListenerAnimationStart, ListenerAnimationEnd, ListenerAnimatorStart or ListenerAnimatorEnd) and
 * attaches that listener to the animation. Every duration except the loader spin comes from the
 * shortAnimation integer resource, so changing that resource changes them all together.
 */
package development.ultimapp.footballnewsderby;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;

public class MethodsUIAnimations {

    public static void rotateLoader(View progressWheel) {

        // Both pivots at 0.5 relative to self make the view spin about its own centre.
        RotateAnimation rotate = new RotateAnimation(0, 360,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(1000);
        // The first turn begins 500 ms after startAnimation, then each turn lasts 1000 ms with a
        // bounce near its end.
        rotate.setStartOffset(500);
        rotate.setInterpolator(new BounceInterpolator());
        // With infinite repeats the spin never finishes by itself, so it keeps going until the
        // view's animation is cleared or replaced.
        rotate.setRepeatCount(Animation.INFINITE);

        progressWheel.startAnimation(rotate);

    }

    /**
     * The animation is only loaded and returned, not started; the caller picks the view to run it
     * on, which need not be the view passed to the listener.
     */
    public static Animation scaleAndFadeOut(Context context, View webContainer) {

        Animation scaleFadeOut = AnimationUtils.loadAnimation(context, R.anim.scale_and_fade_out);
        scaleFadeOut.setAnimationListener(new ListenerAnimationEnd(webContainer));

        return scaleFadeOut;
    }

    public static Animation scaleAndFadeIn(Context context, View loader) {
        Animation scaleFadeIn = AnimationUtils.loadAnimation(context, R.anim.scale_and_fade_in);
        scaleFadeIn.setAnimationListener(new ListenerAnimationStart(loader));
        return scaleFadeIn;
    }

    public static Animation fadeIn(Context context, View loader) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f );
        fadeIn.setDuration(context.getResources().getInteger(R.integer.shortAnimation));
        fadeIn.setAnimationListener(new ListenerAnimationStart(loader));
        return fadeIn;
    }

    public static Animation fadeOut(Context context, View loader) {
        // Alpha runs from fully opaque to fully transparent; without fill settings the view shows
        // its normal alpha again once the animation ends.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f );
        fadeOut.setDuration(context.getResources().getInteger(R.integer.shortAnimation));
        fadeOut.setAnimationListener(new ListenerAnimationEnd(loader));
        return fadeOut;
    }

    /**
     * Unlike the Animation helpers, this configures and starts the animator at once. addListener
     * adds to the animator's listener list, so passing the same animator in again adds another
     * listener.
     */
    public static void animateInAnimator(Context context, ObjectAnimator animator, View view){

        animator.setDuration(context.getResources().getInteger(R.integer.shortAnimation));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new ListenerAnimatorStart(view));
        animator.start();

    }
    public static void animateOutAnimator(Context context, ObjectAnimator animator, View view){

        animator.setDuration(context.getResources().getInteger(R.integer.shortAnimation));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new ListenerAnimatorEnd(view));
        animator.start();

    }

}
