/*
 * Detects a short tap without movement on a WebView, using the press flag and start time kept on
 * the content activity, and searches with the extra data of the element that was hit. Because it
 * returns false, the WebView still handles every touch itself.
 */
package com.caldaren.allvideosbrow;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

class WebViewTapListener implements View.OnTouchListener {
    final ContentActivity activity;

    WebViewTapListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WebView webView = (WebView) v;

        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.isPressed = true;
                activity.pressStartTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                // Any move event cancels the pending tap, since no distance threshold is applied.
                activity.isPressed = false;
                break;

            case MotionEvent.ACTION_UP:
                // A short tap without movement opens the touched element's target
                if (activity.isPressed && System.currentTimeMillis() - activity.pressStartTime < 500) {
                    // For example, a press down at 1000 ms and up at 1300 ms gives 300, which is
                    // under 500, so it searches; up at 1600 ms would not.
                    if (hitTestResult != null) {
                        String query = hitTestResult.getExtra();
                        activity.search(query);
                    }
                }

                break;
        }

        return false;
    }
}
