package com.caldaren.allvideosbrow;

import android.os.AsyncTask;

import com.caldaren.allvideosbrow.instances.Stream;
import com.caldaren.allvideosbrow.instances.VideoExtractor;

import java.util.List;

/**
 * Loads the stream list for one URL off the main thread while the activity's progress dialog is
 * shown.
 */
class StreamLoadTask extends AsyncTask<String, Integer, List<Stream>> {
    final ContentActivity activity;

    StreamLoadTask(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Stream> doInBackground(String... urls) {
        // Only the first argument is used, so execute must be given at least one URL.
        return VideoExtractor.extractStreams(
                activity.getApplicationContext(),
                urls[0]
        );
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.show();
    }

    @Override
    protected void onPostExecute(List<Stream> streams) {
        super.onPostExecute(streams);

        // Runs on the main thread; the dialog is dismissed before the streams are shown, unless
        // the activity has since been destroyed (a rotation) and its screen is gone.
        if (!activity.getSupportFragmentManager().isDestroyed()) {
            activity.progressDialog.dismiss();
            activity.showStreams(streams);
        }
    }
}
