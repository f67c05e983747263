/*
 * When the dialog's negative choice is picked, finishes the splash activity and leaves the splash
 * screen.
 */
package com.caldaren.allvideosbrow;

import com.caldaren.allvideosbrow.ui.DialogCallback;

class SplashCancelAction extends DialogCallback {
    final SplashActivity activity;

    SplashCancelAction(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onNegative() {
        activity.finish();
    }
}
