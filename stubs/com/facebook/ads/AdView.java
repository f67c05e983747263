// Stand-in for the ad SDK, which is not served: a banner view that a layout can hold. No ad is
// ever filled, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    /** Nothing was ever loaded, so there is nothing to release. */
    public void destroy() {
    }
}
