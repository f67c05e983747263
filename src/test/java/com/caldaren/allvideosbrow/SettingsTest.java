/*
 * Tests SettingActivity, which each test starts fresh through AppSession and drives by tapping
 * labels, and also checks AppPreferences' fallbacks and AsyncTaskRunner. The download-folder test
 * needs the storage permission before the folder chooser opens, and the chooser's OK or Cancel
 * decides what is saved. Other tests cover the cache clear prompt, the Wi-Fi-only switch, the
 * version line and the home button.
 */
package com.caldaren.allvideosbrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.caldaren.allvideosbrow.instances.AsyncTaskRunner;
import com.caldaren.allvideosbrow.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppSession session;
    private SettingActivity settings;

    @Before
    public void setUp() {
        session = new AppSession();
        settings = (SettingActivity) session.start(SettingActivity.class);
    }

    @Test
    public void downloadFolderNeedsStorageThenComesFromTheChooser() {
        File storage = Environment.getExternalStorageDirectory();
        File movies = new File(storage, "Movies");
        // Creating Movies first makes it a row in the chooser opened at the storage root.
        assertTrue(movies.mkdirs());
        session.tap("Download folder", 1);
        // OK answers the prompt shown before the permission request; denying it shows a toast
        // instead of the chooser.
        session.tap("OK", 1);
        session.answerPermission(false);
        assertEquals(settings.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        session.tap("Download folder", 1);
        assertEquals(1, session.dialogs().size());
        session.tap("OK", 1);
        // The second prompt shows no new toast before the permission is answered, so the count
        // stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
        session.answerPermission(true);
        session.tap("Download folder", 1);
        assertTrue(session.screen().contains("-- dialog\n  " + storage.getAbsolutePath() + "\n"));
        // Entering Movies and pressing OK saves its absolute path and shows it under the
        // preference title.
        session.tap("Movies", 1);
        session.tap("OK", 1);
        assertTrue(session.screen().contains("Download folder\n  " + movies.getAbsolutePath() + "\n"));
        assertEquals(movies.getAbsolutePath(), new AppPreferences(settings).getDownloadPath());

        session.tap("Download folder", 1);
        // Moving up to ".." and cancelling keeps the saved Movies path.
        session.tap("..", 1);
        session.tap("Cancel", 1);
        assertEquals(movies.getAbsolutePath(), new AppPreferences(settings).getDownloadPath());
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCacheFolder() throws IOException {
        File cached = new File(settings.getCacheDir(), "webview/page.bin");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        session.tap("Clear cache", 1);
        session.tap("Cancel", 1);
        assertTrue(cached.exists());
        session.tap("Clear cache", 1);
        session.tap("OK", 1);
        // OK removes the nested webview folder as well, leaving the cache folder with no entries.
        assertEquals(0, settings.getCacheDir().listFiles().length);
    }

    @Test
    public void wifiOnlyIsOnByDefaultAndATapTurnsItOff() {
        // "(x)" marks a checked box; the "download_model" key reads true until the tap sets it to
        // false.
        assertTrue(session.screen().contains("Download only on Wi-Fi\n  (x) "));
        session.tap("Download only on Wi-Fi", 1);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("download_model", true));
    }

    @Test
    public void versionReadsAppNameAndVersionName() {
        assertTrue(session.screen().contains("Version\n  Video Browser 1.0\n"));
    }

    @Test
    public void homeClosesTheSettings() {
        session.tap("Navigate up", 1);
        assertNull(session.top());
    }

    @Test
    public void preferencesFallBackWhenNothingIsSaved() {
        AppPreferences preferences = new AppPreferences(settings);
        // With nothing saved, the app type is 2 and the download path is the external Downloads
        // folder.
        assertEquals(2, preferences.getAppType());
        assertEquals(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                preferences.getDownloadPath());
        // An empty package name makes getAdsInfo return null; with a package name, index 1 holds
        // it.
        preferences.saveAdsInfo("Try this", "");
        assertNull(preferences.getAdsInfo());
        preferences.saveAdsInfo("Try this", "com.example.app");
        assertEquals("com.example.app", preferences.getAdsInfo()[1]);
    }

    @Test
    public void executeAsyncRunsTasksSideBySide() throws Exception {
        CountDownLatch released = new CountDownLatch(1);
        AsyncTask<Object, Void, Boolean> waiting = new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    // waiting blocks for up to 5 seconds on the latch and returns false if it is
                    // never released.
                    return released.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return false;
                }
            }
        };
        AsyncTask<Object, Void, Boolean> releasing = new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                released.countDown();
                return true;
            }
        };
        AsyncTaskRunner.executeAsync(waiting);
        // waiting is submitted first and blocks, so if the tasks ran one after another, releasing
        // would start only after the timeout and get() would return false.
        AsyncTaskRunner.executeAsync(releasing);
        assertTrue(waiting.get());
    }
}
