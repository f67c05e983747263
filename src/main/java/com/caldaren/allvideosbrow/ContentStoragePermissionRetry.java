/*
 * On the dialog's positive choice, requests external storage write permission again for the
 * content activity.
 */
package com.caldaren.allvideosbrow;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.caldaren.allvideosbrow.ui.DialogCallback;

class ContentStoragePermissionRetry extends DialogCallback {
    final ContentActivity activity;

    ContentStoragePermissionRetry(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        // Uses the same request code, 101, as the first request, so the activity receives both
        // answers under one code.
        ActivityCompat.requestPermissions(
                activity,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101
        );
    }
}
