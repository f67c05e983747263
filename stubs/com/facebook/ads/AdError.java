// Stand-in for the ad SDK, which is not served: why an ad did not load.
package com.facebook.ads;

public class AdError {
}
