// Stand-in for the Vungle adapter for AdMob mediation (not served here): the interstitial adapter class,
// named in an ad request's extras.
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
