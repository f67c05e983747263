/*
 * On the dialog's positive choice, moves the splash activity on to its network check.
 */
package com.caldaren.allvideosbrow;

import com.caldaren.allvideosbrow.ui.DialogCallback;

class SplashProceedAction extends DialogCallback {
    final SplashActivity activity;

    SplashProceedAction(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onPositive() {
        activity.checkNetwork();
    }
}
