/*
 * Drives ContentActivity through AppSession against stub pages served by SiteTest's server. browse
 * opens the browser on an Item and waits for the page to load. download goes through the stream
 * dialog: a thumbnail resource lets the floating button extract the page, its "Download" opens the
 * dialog, a row may be picked, and the dialog's "Download" follows. The tests cover search, touch,
 * progress and error display, which hosts show the button, extraction, the permission and Wi-Fi
 * checks before DownloadManager gets a request, results that arrive after a lifecycle change,
 * playing, going back, and VideoExtractor's parsing on its own.
 */
package com.caldaren.allvideosbrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.caldaren.allvideosbrow.instances.Item;
import com.caldaren.allvideosbrow.instances.Stream;
import com.caldaren.allvideosbrow.instances.VideoExtractor;
import com.caldaren.allvideosbrow.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends SiteTest {
    /**
     * Requests to SITE reach the stub server only while the port of config_url is 8089, since the
     * server binds that port.
     */
    private static final String SITE = "http://localhost:8089";
    private static final String VIMEO = SITE + "/vimeo/sample.html";
    private ContentActivity browser;

    private void browse(String url) {
        Item item = new Item("Sample", "Sample", url, SITE + "/images/vimeo.png", Color.WHITE);
        session.open(new Intent(session.app, ContentActivity.class).putExtra("arg_item", item.getData()));
        // settle runs the pending work, so top() is the browser and the stub page has loaded.
        session.settle();
        browser = (ContentActivity) session.top();
    }

    /** Opens the stream dialog for the vimeo page, picks the row labelled pick if any, and taps download. */
    private void download(String pick) {
        browse(VIMEO);
        session.loadResource(SITE + "/vimeo/media/thumb.jpg");
        session.tap("Download", 1);
        if (pick != null) {
            session.tap(pick, 1);
        }
        session.tap("Download", 1);
    }

    private List<String> streamLabels(List<Stream> streams) {
        List<String> labels = new ArrayList<>();
        for (Stream stream : streams) {
            labels.add(stream.getLabel());
        }
        return labels;
    }

    private int queued() {
        // Counts the requests handed to Robolectric's DownloadManager, so 0 means nothing was
        // queued.
        return shadowOf(session.app.getSystemService(DownloadManager.class)).getRequestCount();
    }

    @Test
    public void searchLoadsAUrlAsItIsAndOtherTextAsAGoogleSearch() {
        session.open(new Intent(session.app, ContentActivity.class).putExtra("arg_search", true));
        session.search(VIMEO);
        assertEquals(VIMEO, session.webView().getUrl());
        session.search("cats & dogs");
        // Text that is not a URL is form-encoded into the query: spaces become "+" and "&" becomes
        // "%26".
        assertEquals("https://www.google.com/search?q=cats+%26+dogs&ie=utf-8&oe=utf-8", session.webView().getUrl());
    }

    @Test
    public void onlyAQuickStillTapSearchesTheTouchedLink() {
        browse(VIMEO);
        String link = SITE + "/ted.com/talks/none.html";
        session.touch(link, 100, true);
        session.touch(link, 600, false);
        assertEquals(VIMEO, session.webView().getUrl());
        session.touch(link, 100, false);
        assertEquals(link, session.webView().getUrl());
    }

    @Test
    public void progressRestartsAtEachPageAndAnErrorHidesThePageUntilTheNext() {
        browse(VIMEO);
        assertEquals(100, browser.progressBar.getProgress());
        session.loadError();
        WebView webView = session.webView();
        assertEquals(View.GONE, webView.getVisibility());
        // Calling onPageStarted directly stands in for the next page load, which sets progress
        // back to 0 and shows the WebView again.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, SITE + "/other.html", null);
        assertEquals(0, browser.progressBar.getProgress());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void fabShowsForResourcesOfListedHosts() {
        browse(SITE + "/ted.com/talks/none.html");
        // Neither resource shows the button while the app type is the default 2; once type 1 is
        // saved, the i.ytimg.com resource shows it.
        session.loadResource("https://cdn.example.com/player.js");
        session.loadResource("https://i.ytimg.com/vi/abc/0.jpg");
        assertEquals(View.GONE, browser.fab.getVisibility());
        new AppPreferences(browser).setAppType(1);
        session.loadResource("https://i.ytimg.com/vi/abc/0.jpg");
        assertEquals(View.VISIBLE, browser.fab.getVisibility());

        // A stagevu.com page shows the button from its URL alone, with no resource loaded.
        browse(SITE + "/stagevu.com/video/1");
        assertEquals(View.VISIBLE, browser.fab.getVisibility());
    }

    @Test
    public void fabExtractsThePageAfterAThumbnailAndTheMediaUrlAfterMedia() {
        browse(VIMEO);
        session.loadResource(SITE + "/vimeo/media/thumb.jpg");
        session.tap("Download", 1);
        String screen = session.screen();
        assertTrue(screen.contains("-- dialog\n  " + session.webView().getTitle() + "\n"));
        // Rows follow the order of the stub page, each shown as a radio row; for the first two a
        // Play button follows.
        assertTrue(screen.contains("( ) 720p.mp4\n  [Play]\n  ( ) 360p.webm\n  [Play]\n  ( ) 1080p.m3u8\n"));
        session.tap("Close", 1);
        assertTrue(session.dialogs().isEmpty());

        // After a media URL, only that URL is offered, so the dialog has one row.
        session.loadResource(SITE + "/vimeo/media/sample-720p.mp4");
        session.tap("Download", 1);
        screen = session.screen();
        assertTrue(screen.contains("( ) 720p.mp4\n"));
        assertFalse(screen.contains("360p"));
    }

    @Test
    public void pageWithoutStreamsShowsNotFound() {
        browse(SITE + "/ted.com/talks/none.html");
        session.loadResource(SITE + "/ted.com/talks/thumb.jpg");
        session.tap("Download", 1);
        assertEquals(browser.getString(R.string.not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(session.dialogs().isEmpty());
    }

    @Test
    public void downloadAsksForStoragePermissionThenQueuesTheKeptStream() {
        // The first run is denied at the permission prompt, which shows a toast and queues
        // nothing; the second is granted and the request is queued at index 0.
        download("720p.mp4");
        session.tap("OK", 1);
        session.answerPermission(false);
        assertEquals(browser.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(0, queued());

        download("360p.webm");
        session.tap("OK", 1);
        // The browser asks for storage with request code 101.
        assertEquals(101, shadowOf(browser).getLastRequestedPermission().requestCode);
        session.answerPermission(true);
        DownloadManager.Request request = shadowOf(session.app.getSystemService(DownloadManager.class)).getRequest(0);
        // The file name is the page title followed by the stream label, so a title "T" gives
        // "T360p.webm", saved in the download folder.
        String name = session.webView().getTitle() + "360p.webm";
        assertEquals(name, shadowOf(request).getTitle().toString());
        assertEquals(SITE + "/vimeo/media/sample-360p.webm", shadowOf(request).getUri().toString());
        assertEquals(Uri.fromFile(new File(new AppPreferences(browser).getDownloadPath(), name)), shadowOf(request).getDestination());
    }

    @Test
    public void mobileDataWithWifiOnlyShowsTheNetworkDialogInsteadOfQueueing() {
        // On mobile data with Wi-Fi-only at its default of on, the network dialog replaces the
        // request even after permission is granted.
        session.network(ConnectivityManager.TYPE_MOBILE);
        download("720p.mp4");
        session.tap("OK", 1);
        session.answerPermission(true);
        assertTrue(session.screen().contains(browser.getString(R.string.network_not_allow)));
        assertEquals(0, queued());
        session.tap("OK", 1);

        // On the second try the dialog appears straight after the dialog's Download, with no OK or
        // permission step.
        download("720p.mp4");
        assertTrue(session.screen().contains(browser.getString(R.string.network_not_allow)));
        assertEquals(0, queued());
        session.tap("OK", 1);

        // On Wi-Fi the same steps queue one request.
        session.network(ConnectivityManager.TYPE_WIFI);
        download("720p.mp4");
        assertEquals(1, queued());
    }

    /**
     * Opens the browser on the vimeo page under the test's control and taps the fab after a media
     * URL. The extraction waits in background until the test runs it.
     */
    private ActivityController<ContentActivity> fetchMedia() {
        Item item = new Item("Sample", "Sample", VIMEO, SITE + "/images/vimeo.png", Color.WHITE);
        // Built with Robolectric.buildActivity instead of AppSession, so the test drives pause,
        // stop, recreate and resume itself.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
                new Intent(session.app, ContentActivity.class).putExtra("arg_item", item.getData())).setup();
        WebView webView = controller.get().findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onLoadResource(webView, SITE + "/vimeo/media/sample-720p.mp4");
        controller.get().fab.performClick();
        return controller;
    }

    @Test
    public void streamsFoundAfterTheUserLeftShowOnReturnAndNotOnAScreenThatWasRotatedAway() {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected into the list instead of running, so each test chooses when
        // the extraction happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<ContentActivity> controller = fetchMedia();
        // The user leaves: the activity pauses, saves its state and stops before the result
        // exists.
        controller.pause().saveInstanceState(new Bundle()).stop();
        background.remove(0).run();
        // Idling the main looper delivers the result that the background run posted.
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        DialogFragment streams = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("CustomStreamFragment");
        assertTrue(streams.getDialog().isShowing());

        controller = fetchMedia();
        ContentActivity rotated = controller.get();
        // Recreating replaces the activity; the pending result then reaches the old one, which
        // still shows "Sample", while the new one has no stream dialog.
        controller.recreate();
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sample", ((EditText) rotated.findViewById(R.id.action_search)).getText().toString());
        assertEquals(null, controller.get().getSupportFragmentManager().findFragmentByTag("CustomStreamFragment"));
    }

    @Test
    public void downloadWithNothingPickedAsksToSelectAQuality() {
        download(null);
        // Without a picked row, the dialog's Download shows a toast and the dialog stays open.
        assertEquals(browser.getString(R.string.select_quality_to_download), ShadowToast.getTextOfLatestToast());
        assertFalse(session.dialogs().isEmpty());
    }

    @Test
    public void playHandsTheStreamToAnOutsidePlayer() {
        browse(VIMEO);
        session.loadResource(SITE + "/vimeo/media/thumb.jpg");
        session.tap("Download", 1);
        // The second "Play" belongs to the second row, the 360p.webm stream.
        session.tap("Play", 2);
        Intent play = session.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(SITE + "/vimeo/media/sample-360p.webm", play.getDataString());
        // The intent's type is video/mp4 even though the stream is a .webm file.
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void backGoesBackInTheHistoryThenClosesTheBrowser() {
        browse(VIMEO);
        session.search(SITE + "/ted.com/talks/none.html");
        session.back();
        assertEquals(VIMEO, session.webView().getUrl());
        WebView webView = session.webView();
        // Navigate up clears the WebView's cache, destroys it and closes the browser, leaving no
        // activity on top.
        session.tap("Navigate up", 1);
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(null, session.top());
    }

    @Test
    public void extractionFindsEachMediaUrlOnceInPageOrder() {
        // The stub page holds a video src, an image, two JSON-escaped URLs in a script and a
        // relative link with a query.
        site.put("/page.html", "<video src=\"/a/clip-720p.mp4\"></video><img src=\"/a/thumb.jpg\">"
                + "<script>var s = {\"u\": \"http:\\/\\/localhost:8089\\/a\\/clip-720p.mp4\","
                + " \"h\": \"http:\\/\\/localhost:8089\\/b\\/clip-720p.mp4\"}</script><a href=\"talk.mp3?x=1\">");
        List<Stream> streams = VideoExtractor.extractStreams(session.app, SITE + "/page.html");
        // The video src and the first script URL are the same address, so it is listed once; the
        // second 720p file keeps the label with " (2)"; the image is not a stream; the mp3 label
        // drops its query.
        assertEquals(List.of("720p.mp4", "720p.mp4 (2)", "talk.mp3"), streamLabels(streams));
        assertEquals(SITE + "/b/clip-720p.mp4", streams.get(1).getUrl());
        // Relative URLs are resolved against the page, so "talk.mp3?x=1" becomes SITE +
        // "/talk.mp3?x=1".
        assertEquals(SITE + "/talk.mp3?x=1", streams.get(2).getUrl());

        String media = SITE + "/vimeo/media/sample-720p.mp4";
        // A media URL given directly comes back as its own single stream.
        assertEquals(media, VideoExtractor.extractStreams(session.app, media).get(0).getUrl());
        assertTrue(VideoExtractor.extractStreams(session.app, SITE + "/ted.com/talks/none.html").isEmpty());
        // A 404 page and a null URL both give an empty list.
        assertTrue(VideoExtractor.extractStreams(session.app, SITE + "/missing.html").isEmpty());
        assertTrue(VideoExtractor.extractStreams(session.app, null).isEmpty());
    }
}
