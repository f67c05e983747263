/*
 * Wraps a private SharedPreferences file named after the app package. It stores an app type, a
 * download folder path, and an ad message with its package name. Writers use apply, so the disk
 * write is asynchronous but later reads see the value at once. Readers fall back to defaults when
 * a key is absent.
 */
package com.caldaren.allvideosbrow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class AppPreferences {

    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getAppType() {
        // Returns 2 when no type has been saved.
        return preferences.getInt("app_type", 2);
    }

    public void setAppType(int appType) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("app_type", appType);
        editor.apply();
    }

    /**
     * The path is stored as given, with no check that the folder exists.
     */
    public void setDownloadPath(String downloadPath) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("arg_download_path", downloadPath);
        editor.apply();
    }

    public void saveAdsInfo(String adMessage, String packageName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ads_message", adMessage);
        editor.putString("ads_package", packageName);
        editor.apply();
    }

    public String getDownloadPath() {
        // When no path was saved, falls back to the Downloads folder under external storage,
        // worked out on each call.
        return preferences.getString("arg_download_path", new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    }

    public String[] getAdsInfo() {
        final String adMessage = preferences.getString("ads_message", null);
        final String packageName = preferences.getString("ads_package", null);
        // Both values must be non-empty, otherwise the result is null, so callers must check
        // before indexing. On success, index 0 holds the message and index 1 the package name.
        if (StringUtils.isNotEmpty(adMessage) && StringUtils.isNotEmpty(packageName)) {
            return new String[]{adMessage, packageName};
        }
        return null;
    }
}
