// Stand-in for the Vungle SDK 6.x (not served here): the start-up callbacks.
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
