// Stand-in for the Vungle adapter for AdMob mediation (not served here): passes the user's consent on, which
// has no server to go to.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {

    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
    }
}
