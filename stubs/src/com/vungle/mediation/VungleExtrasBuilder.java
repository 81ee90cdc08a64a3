// Stand-in for the Vungle adapter for AdMob mediation (not served here): the extras for a mediated request,
// naming the placements.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {

    private final Bundle bundle = new Bundle();

    public VungleExtrasBuilder(String[] placements) {
        bundle.putStringArray("allPlacements", placements);
    }

    public Bundle build() {
        return bundle;
    }
}
