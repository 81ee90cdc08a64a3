package development.ultimapp.footballnewsderby;

import android.graphics.Bitmap;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): launches the app under Robolectric, its host, and shows its first screen: the texts on it
 *  are printed and its picture is saved as target/start.png. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity_Container activity = Host.launch();
        // Waiting for the dialog's animation to end keeps the picture from catching it mid-move.
        Host.runUntil(activity, () -> Host.shown(activity, R.id.dialog_main_view) && activity.dialogMainView.getAnimation() == null);
        System.out.println(Host.texts(activity.getWindow().getDecorView()));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            Host.screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
