/*
 * Fetches remote info off the main thread while the splash activity's progress dialog is showing.
 * Back on the main thread, it dismisses the dialog and passes the result unchanged to checkUpdate.
 */
package com.caldaren.allvideosbrow;

import android.os.AsyncTask;

import com.caldaren.allvideosbrow.instances.StreamSource;
import com.caldaren.allvideosbrow.instances.VideoExtractor;

class SplashLoadTask extends AsyncTask<Object, Integer, StreamSource> {
    final SplashActivity activity;

    SplashLoadTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected StreamSource doInBackground(Object... param) {
        return VideoExtractor.fetchRemoteInfo(activity.getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.show();
    }

    @Override
    protected void onPostExecute(StreamSource conf) {
        super.onPostExecute(conf);

        // Both steps are skipped if the activity no longer returns an application context.
        if (activity.getApplicationContext() != null) {
            activity.progressDialog.dismiss();
            activity.checkUpdate(conf);
        }
    }
}
