// Stand-in for the Vungle SDK 6.x (not served here): playback options (none used).
package com.vungle.warren;

public class AdConfig {
}
