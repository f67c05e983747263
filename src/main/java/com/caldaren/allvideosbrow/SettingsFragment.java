/*
 * Builds the settings screen from R.xml.settings and wires three preferences. The download_path
 * preference shows the stored download path, and taps on it and on clear_cache each go through a
 * click listener to the current SettingsActionListener. The app_version preference shows the app
 * name followed by the version name.
 */
package com.caldaren.allvideosbrow;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.caldaren.allvideosbrow.util.AppPreferences;
import com.caldaren.allvideosbrow.instances.VideoExtractor;

public class SettingsFragment extends PreferenceFragment {
    /**
     * The click listeners read this when a tap happens, so it may be set after onCreate; while it
     * is null, taps do nothing.
     */
    SettingsActionListener listener;
    private Preference downloadPreference;

    public void setActionListener(SettingsActionListener listener) {
        this.listener = listener;
    }

    /**
     * Needs onCreate to have run first, because the preference is looked up there.
     */
    public void setDownloadPathSummary(String path) {
        downloadPreference.setSummary(path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        downloadPreference = findPreference("download_path");
        downloadPreference.setSummary(new AppPreferences(getActivity()).getDownloadPath());
        downloadPreference.setOnPreferenceClickListener(new DownloadPathClickListener(this));

        Preference clearCachePreference = findPreference("clear_cache");
        clearCachePreference.setOnPreferenceClickListener(new ClearCacheClickListener(this));

        Preference versionPreference = findPreference("app_version");
        versionPreference.setSummary(String.format(
                "%s %s",
                getString(R.string.app_name),
                VideoExtractor.getVersionName(getActivity())
        ));
    }
}
