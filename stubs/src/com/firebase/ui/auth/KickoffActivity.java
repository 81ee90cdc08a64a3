// Stand-in for FirebaseUI Auth 4.x (not served here): the sign-in screen. With no sign-in service here, it
// signs a local user in at once and finishes with RESULT_OK.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().signInLocalUser("Local User", "local-user-uid");
        setResult(RESULT_OK);
        finish();
    }
}
