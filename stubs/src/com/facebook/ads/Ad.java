// Stand-in for Facebook Audience Network (its dependencies are not served here): an ad, as passed to the
// listener.
package com.facebook.ads;

public interface Ad {
}
