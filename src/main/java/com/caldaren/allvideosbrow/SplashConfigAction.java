/*
 * Keeps a StreamSource given at construction and, on the dialog's positive choice, passes its name
 * to the splash activity's openMarket.
 */
package com.caldaren.allvideosbrow;

import com.caldaren.allvideosbrow.ui.DialogCallback;
import com.caldaren.allvideosbrow.instances.StreamSource;

class SplashConfigAction extends DialogCallback {
    final SplashActivity activity;
    final StreamSource conf;

    SplashConfigAction(SplashActivity splashActivity, StreamSource conf) {
        this.activity = splashActivity;
        this.conf = conf;
    }

    @Override
    public void onPositive() {
        activity.openMarket(conf.getName());
    }
}
