package development.ultimapp.footballnewsderby;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import feedserver.FeedServer;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

/** The host's part, for the start and the tests: launches the app as Android's launcher would, then runs its
 *  main looper and draws its window as a device's screen would. */
final class Host {

    /** The last launched app's, for the host's pause and resume. */
    static ActivityController<Activity_Container> controller;

    /**
     * Starts the feed server, resets the app's state as a cold start would, then starts the app.
     * The returned activity has already been created, started and resumed.
     */
    static Activity_Container launch() throws Exception {
        FeedServer.start();
        ShadowView.setUseRealViewAnimations(true);   // view animations start and step when the window is drawn, after its layout
        // Clears both singletons' static instance so the next getInstance builds new ones. Without
        // this, state from a previous launch or test carries into this one.
        for (Class<?> single : new Class<?>[] {Singleton.class, SingletonForAdapter.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);   // a new process, as at a cold start
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("development.ultimapp.footballnewsderby", Activity_Container.class.getName());
        // setup() takes the activity through create, start, resume and visible, as a launcher
        // start would.
        controller = Robolectric.buildActivity(Activity_Container.class, intent).setup();
        return controller.get();
    }

    /** A first run as a new user would: "Not now" on the first dialog, "Continue" on the privacy policy, Home. */
    static Activity_Container home() throws Exception {
        final Activity_Container activity = launch();
        click(activity, R.id.dialog_pick_more_not_now);
        click(activity, R.id.dialog_privacy_policy_go);
        runUntil(activity, () -> shown(activity, R.id.home_league_standings_main_view));
        return activity;
    }

    /** Waits until the view is on screen, then taps it. */
    static void click(final Activity_Container activity, final int id) throws Exception {
        // Waits until the view is also enabled, since a user could only tap it then.
        runUntil(activity, () -> shown(activity, id) && activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
    }

    /** Opens the drawer with the app bar's button, scrolls its list to the section at that position and taps it. */
    static void drawer(final Activity_Container activity, final int position) throws Exception {
        click(activity, R.id.hamburgerBlock);
        // The drawer has slid fully in only when no menu animation runs and its x is 0, so the
        // list is in its final place.
        runUntil(activity, () -> !activity.menuIsAnimating && activity.drawer.getX() == 0);
        final RecyclerView sections = activity.findViewById(R.id.drawerRecycler);
        sections.scrollToPosition(position);
        // scrollToPosition only takes effect at the next layout, so the holder appears after the
        // looper has run.
        runUntil(activity, () -> sections.findViewHolderForAdapterPosition(position) != null);
        sections.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Scrolls the club grid to the club of that name and taps it. */
    static void pickClub(final Activity_Container activity, String name) throws Exception {
        final RecyclerView grid = activity.findViewById(R.id.pick_team_recycler_view);
        int position = 0;
        while (!Singleton.getInstance().teams.get(position).getTeamName().equals(name)) position++;
        final int club = position;
        grid.scrollToPosition(club);
        runUntil(activity, () -> grid.findViewHolderForAdapterPosition(club) != null);
        grid.findViewHolderForAdapterPosition(club).itemView.performClick();
    }

    /** Runs the app 100 ms of its clock at a time until the condition holds; fails after about a minute. */
    static void runUntil(Activity_Container activity, Callable<Boolean> condition) throws Exception {
        // 1200 steps of 100 ms is 120 s of the app's clock. The 50 ms real sleeps add up to about
        // 60 s of wall time, giving other threads time to deliver.
        for (int step = 0; step < 1200; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drawing each step is what advances the view animations (see screenshot).
            screenshot(activity);
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("the app did not get there in time");
    }

    static boolean shown(Activity_Container activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Draws the window as a screen's frame would, at the main looper's time (which runs its view animations). */
    /** The texts of the open screen (the fragment shown). */
    static String screen(Activity_Container activity) {
        return texts(activity.findViewById(R.id.container_fragment));
    }

    static Bitmap screenshot(Activity_Container activity) throws Exception {
        View window = activity.getWindow().getDecorView();
        // View animations take the frame time from the window's attach info. Setting it to the
        // main looper's clock makes them step by the time just idled.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(window);
        if (info == null) return null;   // the window is off screen (its activity finished or is being recreated)
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        // A window not yet laid out has width or height 0, which createBitmap rejects, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts on screen, one a line. */
    static String texts(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (!view.isShown()) return "";
        // An empty text adds no line.
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
