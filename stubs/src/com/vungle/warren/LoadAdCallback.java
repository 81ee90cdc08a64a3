// Stand-in for the Vungle SDK 6.x (not served here): the load callbacks.
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
