/*
 * Tests the path from SplashActivity to the home screen. Each test sets /config.json on the stub
 * server with CONFIG and starts the splash, which checks the network, reads the config and either
 * opens MainActivity with its items, asks for an update or stays put. The home tests then check
 * the tab strip, the grid's colours, the banner and where items and icons lead.
 * ViewHelper.applyConfig is tested on its own for the saved type.
 */
package com.caldaren.allvideosbrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.caldaren.allvideosbrow.instances.ViewHelper;
import com.caldaren.allvideosbrow.util.AppPreferences;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends SiteTest {
    /**
     * %d fills the index and %s the type; the two items use the colours #1AB7EA and #FFFFFF, which
     * the grid tests check.
     */
    private static final String CONFIG = "{\"index\": %d, \"name\": \"com.example.player\", \"url\": \"http://localhost:8089/\","
            + " \"type\": \"%s\", \"items\": [{\"title\": \"Vimeo sample\", \"text\": \"Vimeo\","
            + " \"url\": \"http://localhost:8089/vimeo/sample.html\", \"image\": \"http://localhost:8089/images/vimeo.png\","
            + " \"color\": \"#1AB7EA\"}, {\"title\": \"White site\", \"text\": \"White\", \"url\": \"http://localhost:8089/w\","
            + " \"image\": \"http://localhost:8089/images/ted.png\", \"color\": \"#FFFFFF\"}]}";

    private Activity home(String type) {
        // Index 1 opens home directly, while index 2 in newerIndexAsksForTheUpdate brings up the
        // update prompt.
        site.put("/config.json", String.format(CONFIG, 1, type));
        return session.start(SplashActivity.class);
    }

    @Test
    public void noNetworkBlocksUntilOkFindsOne() {
        session.network(-1);
        SplashActivity splash = (SplashActivity) session.start(SplashActivity.class);
        assertTrue(session.screen().contains(splash.getString(R.string.no_network_connection_toast)));
        // With no network the message is shown without the progress dialog, and back does not
        // leave the splash.
        assertFalse(splash.progressDialog.isShowing());
        session.back();
        assertTrue(session.top() instanceof SplashActivity);

        session.network(android.net.ConnectivityManager.TYPE_WIFI);
        // OK checks the network again; now that Wi-Fi is set, the app goes on to home.
        session.tap("OK", 1);
        assertTrue(session.top() instanceof MainActivity);
    }

    @Test
    public void configOpensHomeWithItsItemsAndSavesTheType() {
        site.put("/config.json", String.format(CONFIG, 1, "1"));
        // open is used instead of start so the splash can be checked before settle runs the load.
        session.open(new Intent(session.app, SplashActivity.class));
        SplashActivity splash = (SplashActivity) session.top();
        session.settle();
        // The progress dialog was shown during the load and dismissed once the config arrived.
        assertTrue(ShadowDialog.getShownDialogs().contains(splash.progressDialog));
        assertFalse(splash.progressDialog.isShowing());
        assertTrue(splash.isFinishing());
        assertTrue(session.top() instanceof MainActivity);
        assertEquals(2, session.top().getIntent().getParcelableArrayListExtra("arg_items").size());
        // The type string "1" is saved as the number 1.
        assertEquals(1, new AppPreferences(session.app).getAppType());
    }

    @Test
    public void newerIndexAsksForTheUpdate() {
        site.put("/config.json", String.format(CONFIG, 2, "2"));
        SplashActivity splash = (SplashActivity) session.start(SplashActivity.class);
        assertTrue(session.screen().contains(splash.getString(R.string.update_message)));
        // Back leaves the update prompt open, so Cancel can still be tapped, and Cancel finishes
        // the splash.
        session.back();
        session.tap("Cancel", 1);
        assertTrue(splash.isFinishing());

        session.start(SplashActivity.class);
        session.tap("OK", 1);
        // OK sends a market intent for the config's package name and closes the app.
        Intent market = session.outside.get(0);
        assertEquals("market://details?id=com.example.player", market.getDataString());
        assertEquals(null, session.top());

        // Without a store app, the store's page opens in a browser.
        shadowOf(session.app).checkActivities(true);
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.player"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(session.app.getPackageManager()).addResolveInfoForIntent(page, browser);
        session.start(SplashActivity.class);
        session.tap("OK", 1);
        // The web page intent is the second outside intent, after the market one from the earlier
        // run.
        assertEquals(page.getDataString(), session.outside.get(1).getDataString());
    }

    @Test
    public void unreadableOrMissingConfigLeavesTheSplash() throws IOException {
        // A truncated JSON body and a stopped server both leave the splash on top.
        site.put("/config.json", "{\"index\": ");
        assertTrue(session.start(SplashActivity.class) instanceof SplashActivity);
        site.stop();
        assertTrue(session.start(SplashActivity.class) instanceof SplashActivity);
        // A new server is started so the stop in the @After method has a running one to stop.
        site = SiteServer.start(session.app, new File("stubs/site"));
    }

    @Test
    public void homeShowsTheTabAndTheGridAndOpensAnItem() {
        Activity home = home("2");
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.sliding_tabs)).getChildAt(0);
        TextView tab = strip.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals(home.getResources().getStringArray(R.array.tabs)[0], tab.getText().toString());
        assertTrue(strip.getChildAt(0).isSelected());
        // The strip is drawn into a 480 by 60 bitmap so the shadow canvas records its painted
        // rectangles.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 60, Bitmap.Config.ARGB_8888));
        strip.draw(canvas);
        int drawn = shadowOf(canvas).getRectPaintHistoryCount();
        // The last rectangle painted uses colorPrimaryDark.
        assertEquals(home.getResources().getColor(R.color.colorPrimaryDark), shadowOf(canvas).getDrawnRect(drawn - 1).paint.getColor());

        GridView grid = home.findViewById(R.id.gridView);
        View vimeo = grid.getAdapter().getView(0, null, grid);
        View white = grid.getAdapter().getView(1, null, grid);
        // The config colour is used as the item background with full alpha; text is white on it,
        // and on the white item it is 0xFF666666.
        assertEquals(0xFF1AB7EA, ((ColorDrawable) vimeo.findViewById(R.id.layout).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) vimeo.findViewById(R.id.text)).getCurrentTextColor());
        assertEquals(0xFF666666, ((TextView) white.findViewById(R.id.text)).getCurrentTextColor());

        // Tapping the item's text opens the browser with the item title in the search field and
        // its URL loaded.
        session.tap("Vimeo", 1);
        ContentActivity browser = (ContentActivity) session.top();
        assertEquals("Vimeo sample", ((EditText) browser.findViewById(R.id.action_search)).getText().toString());
        assertEquals("http://localhost:8089/vimeo/sample.html", session.webView().getUrl());
    }

    @Test
    public void searchFieldOpensAnEmptyBrowser() {
        home("2");
        session.tap(session.app.getString(R.string.search_hint), 1);
        assertTrue(session.top() instanceof ContentActivity);
        // The search hint opens a browser that has loaded no URL.
        assertEquals(null, session.webView().getUrl());
    }

    @Test
    public void downloadsAndSettingsIconsOpenTheirScreens() {
        home("2");
        // Downloads leaves the app through an ACTION_VIEW_DOWNLOADS intent, so the next tap still
        // lands on home; the browser's Downloads sends the same intent.
        session.tap("Downloads", 1);
        session.tap("Settings", 1);
        assertTrue(session.top() instanceof SettingActivity);
        session.back();
        session.tap("Vimeo", 1);
        session.tap("Downloads", 1);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, session.outside.get(0).getAction());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, session.outside.get(1).getAction());
        session.tap("Settings", 1);
        assertTrue(session.top() instanceof SettingActivity);
    }

    @Test
    public void bannerSitsAtTheBottomOfHome() {
        FrameLayout content = home("2").findViewById(android.R.id.content);
        // The banner is the last child of the content frame, placed at the bottom.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void applyConfigKeepsTheSavedTypeWhenTheNewOneIsNoNumber() {
        ViewHelper.applyConfig(session.app, "http://localhost:8089/", "1");
        // "video" is not a number, so the type 1 saved by the first call is kept.
        ViewHelper.applyConfig(session.app, "http://localhost:8089/", "video");
        assertEquals(1, new AppPreferences(session.app).getAppType());
    }
}
