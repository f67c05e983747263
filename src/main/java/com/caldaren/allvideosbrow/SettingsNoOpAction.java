package com.caldaren.allvideosbrow;

import com.caldaren.allvideosbrow.ui.DialogCallback;

/**
 * The positive choice triggers nothing here because onPositive is empty.
 */
class SettingsNoOpAction extends DialogCallback {
    final SettingActivity activity;

    SettingsNoOpAction(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onPositive() {
    }
}
