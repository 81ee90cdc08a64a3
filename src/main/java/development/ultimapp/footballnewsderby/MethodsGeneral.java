/*
 * Static Android helpers that work on a FragmentActivity: hiding the soft keyboard, replacing a
 * container's children with a freshly inflated layout, opening the privacy policy URL from string
 * resources in a viewer, and starting a feedback email.
 */
package development.ultimapp.footballnewsderby;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class MethodsGeneral {

    public static void hideKeyboard(FragmentActivity activity) {
        InputMethodManager in = (InputMethodManager) activity.getSystemService(Activity_Container.INPUT_METHOD_SERVICE);
        // Both checks are needed: without a focused view there is no window token to pass to
        // hideSoftInputFromWindow.
        if (in != null && activity.getCurrentFocus() != null) {
            in.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void prepareDialogView(FragmentActivity activity, ViewGroup resource, int root, boolean attachToRoot) {
        // Existing children are removed first, so the layout id passed as root replaces the old
        // content instead of being added after it.
        resource.removeAllViews();
        activity.getLayoutInflater().inflate(root, resource, attachToRoot);
    }

    public static void loadPrivacyPolicy(FragmentActivity activity) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(activity.getResources().getString(R.string.privacyPolicyUrl)));
        activity.startActivity(i);
    }

    public static void sendEmail(FragmentActivity activity) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name) + " - Feedback");
        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; the subject is the
        // app name followed by " - Feedback".
        emailIntent.setData(Uri.parse("mailto:" + activity.getResources().getString(R.string.emailAddress)));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

}
