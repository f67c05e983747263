/*
 * Mirrors the WebView's load progress, 0 to 100, onto the activity's progress bar, which
 * ContentWebViewClient resets to zero whenever a page starts.
 */
package com.caldaren.allvideosbrow;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ContentChromeClient extends WebChromeClient {

    final ContentActivity activity;

    ContentChromeClient(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);

        activity.progressBar.setProgress(newProgress);

    }



}
