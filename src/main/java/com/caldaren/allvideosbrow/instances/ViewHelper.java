package com.caldaren.allvideosbrow.instances;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caldaren.allvideosbrow.util.AppPreferences;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class ViewHelper {
    /**
     * Saves the config's type as the app type. A type that is not a number leaves the saved one.
     */
    public static void applyConfig(Context context, String url, String type) {
        try {
            new AppPreferences(context).setAppType(Integer.parseInt(type));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a banner over the activity's content frame at the given gravity and requests an ad.
     */
    public static void setupDecor(Activity activity, int gravity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        AdView bannerAd = new AdView(activity, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        content.addView(bannerAd, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        bannerAd.loadAd();
    }
}
