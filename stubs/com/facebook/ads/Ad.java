// Stand-in for the ad SDK, which is not served: an ad unit that listeners are told about.
package com.facebook.ads;

public interface Ad {
}
