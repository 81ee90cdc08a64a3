// Stand-in for the InMobi SDK 7.x (not served here): the status of a failed request (never reported here).
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    InMobiAdRequestStatus() {
    }
}
