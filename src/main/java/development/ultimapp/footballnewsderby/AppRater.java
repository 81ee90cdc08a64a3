package development.ultimapp.footballnewsderby;

import android.content.Context;
import android.content.SharedPreferences;

//CLASS FOR SHOWING APP RATE
public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 5;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 5;//Min number of launches

    /**
     * Counts launches and records the first launch time. The rate prompt shows only once both
     * thresholds are met, unless "dontshowagain" is set.
     */
    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.preferences), 0);
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        //INCREMENT LAUNCH COUNT
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no first-launch time was stored yet, so this launch becomes the first.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        //WAIT AT LEAST N DAYS BEFORE OPENING
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // This is int arithmetic: 5 days is 432,000,000 ms and fits, but 25 days
            // (2,160,000,000) would overflow an int.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // Saves the launch count and first-launch time whether or not the dialog was shown.
        editor.apply();
    }

    /**
     * mContext must be an Activity_Container, or the cast throws ClassCastException.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        ((Activity_Container) mContext).showAppRate();
    }
}
