// Stand-in for the Firebase Realtime Database (not served here): told the data at a location (or a query on
// it).
package com.google.firebase.database;

import android.support.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
