// Stand-in for Google Play services Tasks (not served here): told when a task fails.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnFailureListener {

    void onFailure(@NonNull Exception e);
}
