package development.ultimapp.footballnewsderby;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import feedserver.FeedServer;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;

/** The host's part, for the start and the tests: launches the app as Android's launcher would, then runs its
 *  main looper and draws its window as a device's screen would. */
final class Host {

    static Activity_Container launch() throws Exception {
        FeedServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("development.ultimapp.footballnewsderby", Activity_Container.class.getName());
        return Robolectric.buildActivity(Activity_Container.class, intent).setup().get();
    }

    /** Runs the app 100 ms of its clock at a time until the condition holds; fails after about a minute. */
    static void runUntil(Activity_Container activity, Callable<Boolean> condition) throws Exception {
        for (int step = 0; step < 1200; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    static Bitmap screenshot(Activity_Container activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts on screen, one a line. */
    static String texts(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
