/*
 * On the dialog's positive choice, asks the system on the settings activity's behalf for write
 * access to external storage.
 */
package com.caldaren.allvideosbrow;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.caldaren.allvideosbrow.ui.DialogCallback;

class SettingsStoragePermissionGrant extends DialogCallback {
    final SettingActivity activity;

    SettingsStoragePermissionGrant(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onPositive() {
        // The user's answer comes back through the activity's onRequestPermissionsResult under
        // request code 101.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101
        );
    }
}
