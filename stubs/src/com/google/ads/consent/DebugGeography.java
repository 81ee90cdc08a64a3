// Stand-in for Google's Consent SDK (not served here): the debug location setting.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}
