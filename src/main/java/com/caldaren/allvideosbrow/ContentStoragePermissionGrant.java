/*
 * When the dialog's positive choice is picked, asks the system on the content activity's behalf
 * for write access to external storage.
 */
package com.caldaren.allvideosbrow;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.caldaren.allvideosbrow.ui.DialogCallback;

class ContentStoragePermissionGrant extends DialogCallback {
    final ContentActivity activity;

    ContentStoragePermissionGrant(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        // The user's answer comes back through the activity's onRequestPermissionsResult under
        // request code 101.
        ActivityCompat.requestPermissions(
                activity,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101
        );
    }
}
