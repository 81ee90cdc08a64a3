// Stand-in for FirebaseUI Auth 4.x (not served here): silent sign-in fails (no saved account), and the sign-
// in intent opens the stand-in sign-in activity (KickoffActivity), which signs a local user in.
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import java.util.List;

public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /**
     * Silent sign-in always fails here: each added failure listener is called on the main thread
     * and success listeners are never called, whereas the real FirebaseUI can succeed with a saved
     * credential.
     */
    public Task<AuthResult> silentSignIn(Context context, List<IdpConfig> providers) {
        final Exception noAccount = new Exception("No saved account to sign in with");
        return new Task<AuthResult>() {
            @Override
            public Task<AuthResult> addOnSuccessListener(OnSuccessListener<? super AuthResult> listener) {
                return this;
            }

            @Override
            public Task<AuthResult> addOnFailureListener(final OnFailureListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(noAccount);
                    }
                });
                return this;
            }
        };
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        private IdpConfig() {
        }

        public static class GoogleBuilder {

            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class FacebookBuilder {

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {

        private SignInIntentBuilder() {
        }

        /**
         * The providers are ignored here; the real builder offers only the listed ones on its
         * sign-in screen.
         */
        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public Intent build() {
            // The real library knows the app from its FirebaseApp; the stand-in asks the process.
            return new Intent(ActivityThread.currentApplication(), KickoffActivity.class);
        }
    }
}
