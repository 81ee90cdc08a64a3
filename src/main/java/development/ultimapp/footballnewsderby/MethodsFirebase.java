/*
 * Logs a Firebase Analytics event whose name is the given tag, carrying the type string under the
 * "item_name" parameter.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MethodsFirebase {

    public static void logEvent(Context context, String type, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", type);
        FirebaseAnalytics.getInstance(context).logEvent(tag, bundle);
    }

}
