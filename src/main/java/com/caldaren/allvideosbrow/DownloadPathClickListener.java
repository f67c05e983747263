/*
 * Passes a tap on its preference to the fragment's current action listener, doing nothing when
 * none is set, and reports the click as unhandled.
 */
package com.caldaren.allvideosbrow;

import android.preference.Preference;

class DownloadPathClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    DownloadPathClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (fragment.listener != null) fragment.listener.onDownloadPathClick();
        return false;
    }
}
