/*
 * Handles settings taps for the activity: the download path opens the directory chooser only when
 * checkStoragePermission returns true, and clear-cache shows the activity's clearCacheDialog.
 */
package com.caldaren.allvideosbrow;

class SettingsDialogListener implements SettingsActionListener {
    final SettingActivity activity;

    SettingsDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onDownloadPathClick() {
        if (activity.checkStoragePermission()) {
            activity.showDirectoryChooser();
        }
    }

    @Override
    public void onClearCacheClick() {
        activity.clearCacheDialog.show();
    }
}
