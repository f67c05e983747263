// Stand-in for the ad SDK, which is not served: the sizes of a banner.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
