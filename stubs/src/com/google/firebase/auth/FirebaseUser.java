// Stand-in for Firebase Authentication (not served here): the signed-in user.
package com.google.firebase.auth;

public abstract class FirebaseUser {

    private final String displayName;
    private final String uid;

    FirebaseUser(String displayName, String uid) {
        this.displayName = displayName;
        this.uid = uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUid() {
        return uid;
    }
}
