package com.caldaren.allvideosbrow;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page hooks for ContentActivity. They reveal the fab early for one host, reset the progress bar
 * and react to load errors.
 */
class ContentWebViewClient extends WebViewClient {

    final ContentActivity activity;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This host shows the fab as soon as a page starts, regardless of updateFabVisibility.
        if(url.contains("stagevu.com")){
            if(activity.fab != null) {
                activity.fab.setVisibility(View.VISIBLE);
            }
        }
        // Resets the bar at each page start so progress from the previous page does not carry
        // over, and shows the page again if an earlier load error hid it.
        activity.progressBar.setProgress(0);
        view.setVisibility(View.VISIBLE);

    }

    ContentWebViewClient(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error hides the whole WebView until the next page starts.
        view.setVisibility(View.GONE);

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        activity.updateFabVisibility(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return super.shouldOverrideUrlLoading(view, url);
    }
}
