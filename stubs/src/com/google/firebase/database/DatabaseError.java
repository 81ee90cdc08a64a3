// Stand-in for the Firebase Realtime Database (not served here): a failed read (never reported here).
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
