package com.caldaren.allvideosbrow;

import com.caldaren.allvideosbrow.ui.DialogCallback;

import java.io.File;

/**
 * The positive choice clears the app's cache: every file in its cache folder, where the WebView
 * keeps its cache too.
 */
class SettingsClearCacheAction extends DialogCallback {
    final SettingActivity activity;

    SettingsClearCacheAction(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onPositive() {
        deleteContents(activity.getCacheDir());
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }
}
