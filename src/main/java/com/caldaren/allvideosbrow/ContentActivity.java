/*
 * Hosts an in-app browser that spots playable media on a fixed set of video and audio hosts and
 * offers to play or download it. Each resource the WebView loads reaches updateFabVisibility
 * through ContentWebViewClient. That method records the resource in lastUrl, sets isImageUrl
 * through checkThumbnail and reveals the floating button when the host matches. Tapping the button
 * starts StreamLoadTask with either the page URL or lastUrl, and showStreams presents a stream
 * list in StreamSelectionDialog, whose onPlay and onDownload callbacks return here. Downloads need
 * the storage permission first, and interstitial ads are requested or shown on create, resume,
 * stream listing and some back presses.
 */
package com.caldaren.allvideosbrow;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.caldaren.allvideosbrow.instances.AsyncTaskRunner;
import com.caldaren.allvideosbrow.instances.Item;
import com.caldaren.allvideosbrow.instances.NetworkUtils;
import com.caldaren.allvideosbrow.instances.Stream;
import com.caldaren.allvideosbrow.instances.ToastUtils;
import com.caldaren.allvideosbrow.instances.VideoExtractor;
import com.caldaren.allvideosbrow.ui.ConfirmDialog;
import com.caldaren.allvideosbrow.ui.StreamSelectionDialog;
import com.caldaren.allvideosbrow.ui.StreamSelectionListener;
import com.caldaren.allvideosbrow.util.AppPreferences;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

public class ContentActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener, StreamSelectionListener {

    private EditText searchField;
    private WebView webView;
    ProgressBar progressBar;

    FloatingActionButton fab;
    boolean isPressed;
    long pressStartTime;

    /**
     * Latest resource URL passed to updateFabVisibility, possibly null; fetchStreams sends it when
     * isImageUrl is false.
     */
    private String lastUrl;
    /**
     * Built from the arg_item bundle extra; when present, its URL is the first page loaded and its
     * title refills the search field on every resource load.
     */
    private Item item;

    private ConfirmDialog permissionDeniedDialog;
    /**
     * Stream picked for download, kept so onRequestPermissionsResult can call onDownload again
     * once storage access is granted.
     */
    private Stream stream;
    private ConfirmDialog networkDialog;
    /**
     * Picks fetchStreams' input: true means the last resource looked like a thumbnail or there was
     * none, so the WebView's page URL is sent instead of lastUrl.
     */
    private boolean isImageUrl;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;


    /**
     * Text that URLUtil accepts as a URL is loaded as is; anything else is URL-encoded into a
     * search query, e.g. "cat videos" becomes q=cat+videos.
     */
    void search(String query) {
        hideKeyboard();
        if (URLUtil.isValidUrl(query)) {
            webView.loadUrl(query);
        } else {
            // URLEncoder.encode declares a checked exception for the charset name, so a failure
            // only logs and leaves the current page loaded.
            try {
                webView.loadUrl(String.format("https://www.google.com/search?q=%s&ie=utf-8&oe=utf-8", URLEncoder.encode(query, "UTF-8")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty list only shows a not-found toast; otherwise the dialog is titled with the
     * current page title.
     */
    void showStreams(List<Stream> streams) {
        searchField.setText(webView.getTitle());
        if (streams != null && streams.size() != 0) {
            StreamSelectionDialog fragment = StreamSelectionDialog.newInstance(webView.getTitle(), streams);
            fragment.setListener(this);
            // Added even after the user left the screen, so the dialog shows when it comes back.
            getSupportFragmentManager().beginTransaction().add(fragment, "CustomStreamFragment").commitAllowingStateLoss();
            // A ready interstitial shows over the dialog; otherwise a load is requested, and
            // onAdLoaded shows it as soon as it arrives.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.not_found));
        }
    }

    /**
     * Set once onAdLoaded has shown an interstitial; after that onResume stops requesting or
     * showing them.
     */
    private boolean adShown;

    /**
     * Runs for every resource the page loads. It only ever makes the button visible and never
     * hides it, so once shown it stays up on later pages.
     */
    void updateFabVisibility(String url) {
        String pageUrl = webView.getUrl();
        // checkThumbnail returns its argument on every path, so lastUrl is simply the newest
        // resource URL; the call matters for its effect on isImageUrl.
        lastUrl = checkThumbnail(url);
        if (item != null) {
            searchField.setText(item.getTitle());
        }
        // Matching is by substring anywhere in the URL, e.g. any URL containing "vimeo". The
        // youtube.com/ytimg.com and soundcloud.com/sndcdn.com hosts count only when the stored app
        // type is 1.
        if (url != null && (url.contains("vimeo")
                || url.contains("ted.com")
                || url.contains("9gag")
                || url.contains("vuclip.com")
                || url.contains("metacafe.com")
                || url.contains("veoh.com")
                || ((url.contains("youtube.com") || url.contains("ytimg.com")) && new AppPreferences(this).getAppType() == 1)
                || ((url.contains("soundcloud.com") || url.contains("sndcdn.com")) && new AppPreferences(this).getAppType() == 1)
                || url.contains("stagevu.com")
                || url.contains("videobash.com")
                || url.contains("dailymotion.com")
                || url.contains("blip.tv")
                || url.contains("clipfish.de"))) {
            fab.setVisibility(View.VISIBLE);
        } else if (url == null && pageUrl != null) {
            // With no resource URL, the page's own URL decides from a shorter host list;
            // youtube.com is not in it, and only the soundcloud hosts depend on the app type.
            if (pageUrl.contains("ted.com")) {
                fab.setVisibility(View.VISIBLE);
            } else if (pageUrl.contains("videobash.com")) {
                fab.setVisibility(View.VISIBLE);
            } else if (pageUrl.contains("9gag")) {
                fab.setVisibility(View.VISIBLE);
            } else if (pageUrl.contains("dailymotion.com")) {
                fab.setVisibility(View.VISIBLE);
            } else if ((pageUrl.contains("soundcloud.com") || pageUrl.contains("sndcdn.com")) && new AppPreferences(this).getAppType() == 1) {
                fab.setVisibility(View.VISIBLE);
            } else if (pageUrl.contains("vimeo")) {
                fab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For a known host, a .jpg or .png anywhere in the URL marks it as an image (only .jpg is
     * checked for vimeo, and metacafe is never an image). For example, a vimeo URL ending in
     * thumb.jpg sets true, while its player URL sets false and returns early. A non-null URL from
     * an unknown host leaves isImageUrl unchanged.
     */
    private String checkThumbnail(String url) {
        if (url != null && url.contains("vimeo")) {
            if (url.contains(".jpg")) {
                isImageUrl = true;
            } else {
                isImageUrl = false;
                return url;
            }
        } else if (url != null && url.contains("metacafe.com")) {
            isImageUrl = false;
            return url;
        } else if (url != null && url.contains("veoh.com")) {
            if (url.contains(".png")
                    || url.contains(".jpg")) {
                isImageUrl = true;
            } else {
                isImageUrl = false;
                return url;
            }
        } else if (url != null && url.contains("ted.com")) {
            if (url.contains(".png")
                    || url.contains(".jpg")) {
                isImageUrl = true;
            } else {
                isImageUrl = false;
                return url;
            }
        } else if (url != null && url.contains("videobash.com")) {
            if (url.contains(".png")
                    || url.contains(".jpg")) {
                isImageUrl = true;
            } else {
                isImageUrl = false;
                return url;
            }
        } else if (url != null && url.contains("vuclip.com")) {
            if (url.contains(".png")
                    || url.contains(".jpg")) {
                isImageUrl = true;
            } else {
                isImageUrl = false;
                return url;
            }
        } else if (url != null && url.contains("dailymotion.com")) {
            if (url.contains(".png")
                    || url.contains(".jpg")) {
                isImageUrl = true;
            } else {
                isImageUrl = false;
                return url;
            }
        } else if (url != null && (url.contains("youtube.com") || url.contains("ytimg.com"))) {
            if (url.contains(".png")
                    || url.contains(".jpg")) {
                isImageUrl = true;
            } else {
                isImageUrl = false;
                return url;
            }
        } else if (url != null && (url.contains("soundcloud.com") || url.contains("sndcdn.com"))) {
            if (url.contains(".png")
                    || url.contains(".jpg")) {
                isImageUrl = true;
            } else {
                isImageUrl = false;
                return url;
            }
        }
        // Reached for image hits, unknown hosts and a null URL; only the null case can change
        // state below, pointing the next fetch at a page on a known host.
        String pageUrl = webView.getUrl();
        if (url == null && pageUrl != null) {
            if (pageUrl.contains("ted.com")) {
                isImageUrl = true;
            } else if (pageUrl.contains("videobash.com")) {
                isImageUrl = true;
            } else if (pageUrl.contains("dailymotion.com")) {
                isImageUrl = true;
            } else if ((pageUrl.contains("youtube.com") || pageUrl.contains("ytimg.com"))) {
                isImageUrl = true;
            } else if ((pageUrl.contains("soundcloud.com") || pageUrl.contains("sndcdn.com"))) {
                isImageUrl = true;
            } else if (pageUrl.contains("vimeo")) {
                isImageUrl = true;
            }
        }
        return url;
    }


    /**
     * Must run after setContentView, since every lookup uses the content layout. It also builds
     * the dialogs that checkStoragePermission and onDownload show later.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.waiting));
        networkDialog = new ConfirmDialog(this);
        networkDialog.setMessage(getString(R.string.network_not_allow));
        networkDialog.setPositiveButton(getString(android.R.string.ok), null);
        permissionDeniedDialog = new ConfirmDialog(this);
        permissionDeniedDialog.setCancelable(false);
        permissionDeniedDialog.setMessage(getString(R.string.permission_denied));
        permissionDeniedDialog.setNegativeButton(getString(android.R.string.cancel), null);
        if (getIntent().hasExtra("arg_item")) {
            item = Item.fromBundle(getIntent().getBundleExtra("arg_item"));
        }
        searchField = findViewById(R.id.action_search);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress_spinner);
        fab = findViewById(R.id.fab);

        // The button starts hidden until updateFabVisibility or a stagevu page start reveals it.
        if (fab != null) {
            fab.setVisibility(View.GONE);
            fab.setOnClickListener(this);
        }

        findViewById(R.id.action_download).setOnClickListener(this);
        findViewById(R.id.action_setting).setOnClickListener(this);
        if (item != null) {
            searchField.setText(item.getTitle());
        }
        searchField.setOnEditorActionListener(new SearchEditorListener(this));
        // Lets pages run scripts and use DOM storage; the resources those scripts request are what
        // onLoadResource reports to updateFabVisibility.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Both client objects keep this activity and write its package-private progressBar and fab
        // fields directly.
        webView.setWebViewClient(new ContentWebViewClient(this));
        webView.setWebChromeClient(new ContentChromeClient(this));
        webView.setOnTouchListener(new WebViewTapListener(this));
        if (item != null) {
            webView.loadUrl(item.getUrl());
        }
        FrameLayout adsLayout = findViewById(R.id.ads);

        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Without an ads container the banner is still created and loaded but never attached to
        // the screen.
        if (adsLayout != null) {
            adsLayout.addView(bannerAd);
        }
        // Request an ad
        bannerAd.loadAd();
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to close the
     * keyboard with.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * With history left, a Random.nextBoolean coin flip decides whether to show or load an
     * interstitial before stepping back. At the start of history the cache is cleared, the WebView
     * destroyed and the activity finished.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            if (new Random().nextBoolean()) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd();
                }
            }
            // Points the next fetch at the page URL, because lastUrl may still belong to the page
            // being left.
            isImageUrl = true;
            webView.goBack();
        } else {
            webView.clearCache(true);
            webView.destroy();
            finish();
        }
    }

    ProgressDialog progressDialog;

    private void fetchStreams() {
        AsyncTaskRunner.executeAsync(new StreamLoadTask(this), isImageUrl ? webView.getUrl() : lastUrl);
    }

    /**
     * Returns true only when write access is already held. Otherwise it shows the denial dialog
     * and returns false so the caller stops; the dialog's OK runs the grant action when a
     * rationale is due, or the retry action when not.
     */
    private boolean checkStoragePermission() {
        boolean isGranted = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                permissionDeniedDialog.setPositiveButton(getString(android.R.string.ok), new ContentStoragePermissionGrant(this));
                permissionDeniedDialog.show();
            } else {
                permissionDeniedDialog.setPositiveButton(getString(android.R.string.ok), new ContentStoragePermissionRetry(this));
                permissionDeniedDialog.show();
            }
        } else {
            isGranted = true;
        }
        return isGranted;
    }

    /**
     * Hands the stream to any app accepting a video/mp4 view intent, with the label as subject; if
     * none exists the failure is only logged.
     */
    @Override
    public void onPlay(Stream stream) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_SUBJECT, stream.getLabel());
        intent.setDataAndType(Uri.parse(stream.getUrl()), "video/mp4");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is named page title plus label with no separator, e.g. "My Clip" and "720p" give
     * "My Clip720p". On a mobile network the notice is shown instead when the download_model
     * preference is on, which is the default when it is unset.
     */
    @Override
    public void onDownload(Stream stream) {
        this.stream = stream;
        if (checkStoragePermission()) {
            if (NetworkUtils.isMobileNetwork(this) && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("download_model", true)) {
                networkDialog.show();
            } else {
                VideoExtractor.enqueueDownload(this, webView.getTitle() + stream.getLabel(), stream.getUrl());
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Every finished load shows the interstitial at once, so loads requested from showStreams,
     * handleBack or onResume all end in a display.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
        adShown = true;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                fetchStreams();
                break;
            case R.id.action_download:
                VideoExtractor.openDownloads(this);
                break;
            case R.id.action_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The listener is attached before the first load request so that onAdLoaded receives it;
     * initViews comes after setContentView because it looks up layout views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        // Load a new interstitial.
        interstitialAd.loadAd();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_drawer_indicator);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        interstitialAd.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves exactly like the back button, including the history and
        // ad handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 101 is the storage request. On grant it hands the stream saved by onDownload back to
     * onDownload, which must be set by then, so the network rule still holds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onDownload(stream);
                } else {
                    ToastUtils.showToast(this, getString(R.string.permission_denied));
                }
            }
        }
    }

    /**
     * Until an interstitial has been shown, each resume shows one that is ready or requests a new
     * one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!adShown) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }
        }
    }
}
