// Stand-in for the ad and sign-in SDK, which is not served: it lets the app's code run and shows
// no ad.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * The stand-in serves no ads and signs no one in, so there is nothing to set up.
     */
    public static void sdkInitialize(Context context) {
    }
}
