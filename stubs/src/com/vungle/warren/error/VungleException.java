// Stand-in for the Vungle SDK 6.x (not served here): an SDK error with its code (never reported here).
package com.vungle.warren.error;

public class VungleException extends Exception {

    private final int code;

    public VungleException(int code) {
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
