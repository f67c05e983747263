/*
 * Callbacks the settings fragment raises when the download path or clear-cache preference is
 * tapped.
 */
package com.caldaren.allvideosbrow;

public interface SettingsActionListener {
    void onDownloadPathClick();

    void onClearCacheClick();
}
