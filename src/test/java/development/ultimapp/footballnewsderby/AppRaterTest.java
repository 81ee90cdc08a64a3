/*
 * Drives AppRater.app_launched against the activity's shared preferences and checks its launch
 * counter, first-launch date, opt-out flag and rating dialog. Between calls the test rewrites the
 * counter and date so that they sit just before or just after the thresholds. One activity
 * therefore covers every case in sequence, and each step depends on the values the step before it
 * left behind.
 */
package development.ultimapp.footballnewsderby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * One hour in milliseconds. Because it is a long, 30 * 24 * HOUR = 2,592,000,000 is computed
     * without overflowing int arithmetic, which tops out at 2,147,483,647.
     */
    private static final long HOUR = 3600000L;

    /** Job 14: launches are counted from the first one's date; the prompt waits for the 5th launch and 5 days,
     *  and "don't show again" stops the count. */
    @Test
    public void promptAfterFiveLaunchesAndFiveDays() throws Exception {
        Activity_Container activity = Host.launch();
        Host.runUntil(activity, () -> Host.shown(activity, R.id.dialog_pick_more_not_now));
        SharedPreferences preferences = activity.preferences;
        // Captured before the first call, so any first-launch date that call stores must be at
        // least this value.
        long now = System.currentTimeMillis();

        AppRater.app_launched(activity);
        long first = preferences.getLong("date_firstlaunch", 0);
        assertTrue(first >= now);
        AppRater.app_launched(activity);
        assertEquals(2, preferences.getLong("launch_count", 0));
        assertEquals(first, preferences.getLong("date_firstlaunch", 0));

        // Count 3 with a date 30 days back: the next launch makes it 4, which is still below five,
        // so the age alone brings no dialog.
        preferences.edit().putLong("launch_count", 3).putLong("date_firstlaunch", now - 30 * 24 * HOUR).commit();
        AppRater.app_launched(activity);
        preferences.edit().putBoolean("dontshowagain", true).commit();
        // With the opt-out flag set the counter is not advanced and stays at 4.
        AppRater.app_launched(activity);
        assertEquals(4, preferences.getLong("launch_count", 0));
        // The date is one hour short of five days: the count reaches 5, but the age check alone
        // holds the dialog back.
        preferences.edit().putBoolean("dontshowagain", false).putLong("date_firstlaunch", now - 5 * 24 * HOUR + HOUR).commit();
        AppRater.app_launched(activity);
        assertEquals(5, preferences.getLong("launch_count", 0));
        assertFalse(prompted(activity));

        // Five days and one hour back, and count 4 becomes 5, so both thresholds are met on this
        // launch.
        preferences.edit().putLong("launch_count", 4).putLong("date_firstlaunch", now - 5 * 24 * HOUR - HOUR).commit();
        AppRater.app_launched(activity);
        assertTrue(prompted(activity));
    }

    /**
     * Looks for a view of the rating dialog; null means the dialog was never inflated.
     */
    private static boolean prompted(Activity_Container activity) {
        return activity.findViewById(R.id.dialog_app_rate_q1_like) != null;
    }
}
