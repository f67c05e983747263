/*
 * Start-up gate that checks connectivity, loads a StreamSource on a background task, then either
 * asks for an update or moves on to the main screen. With no network, a non-cancellable dialog is
 * shown instead, and its OK runs SplashProceedAction. When the source's index is above the
 * installed version code, the update dialog's OK runs SplashConfigAction and Cancel runs
 * SplashCancelAction. Otherwise startMain applies the source's URL and type through ViewHelper and
 * launches MainActivity with its items.
 */
package com.caldaren.allvideosbrow;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.caldaren.allvideosbrow.instances.AsyncTaskRunner;
import com.caldaren.allvideosbrow.instances.NetworkUtils;
import com.caldaren.allvideosbrow.instances.StreamSource;
import com.caldaren.allvideosbrow.instances.VideoExtractor;
import com.caldaren.allvideosbrow.instances.ViewHelper;
import com.caldaren.allvideosbrow.ui.ConfirmDialog;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    private ConfirmDialog networkDialog;
    private ConfirmDialog updateDialog;

    void checkUpdate(StreamSource streamSource) {
        // A null source does nothing, so the splash screen simply stays up.
        if(streamSource != null) {
            // For example, index 12 against installed version 10 asks for an update, while 10 or
            // lower goes straight to the main screen.
            if (streamSource.getIndex() > VideoExtractor.getVersionCode(this)) {
                updateDialog = new ConfirmDialog(this);
                updateDialog.setMessage(getString(R.string.update_message));
                updateDialog.setCancelable(false);
                updateDialog.setPositiveButton(getString(android.R.string.ok), new SplashConfigAction(this, streamSource));
                updateDialog.setNegativeButton(getString(android.R.string.cancel), new SplashCancelAction(this));
                updateDialog.show();
            } else {
                startMain(streamSource);
            }
        }
    }

    void openMarket(String packageName) {
        if (packageName != null) {
            // Tries the store app's market URI first and falls back to the web store page; the
            // activity finishes in every case, even when packageName is null.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
        finish();
    }


    private void startMain(StreamSource streamSource) {
        ViewHelper.applyConfig(this, streamSource.getUrl(), streamSource.getType());
        Intent intent = new Intent(this, MainActivity.class);
        // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type.
        intent.putParcelableArrayListExtra("arg_items", new ArrayList<>(streamSource.getItems()));
        startActivity(intent);
        finish();
    }
    ProgressDialog progressDialog;
    final void checkNetwork() {
        // Both dialogs are built once and reused, so calling checkNetwork again does not create
        // new ones.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.waiting));
            progressDialog.setCancelable(false);
        }
        if (networkDialog == null) {
            networkDialog = new ConfirmDialog(this);
            networkDialog.setPositiveButton(getString(android.R.string.ok), new SplashProceedAction(this));
            networkDialog.setMessage(getString(R.string.no_network_connection_toast));
            networkDialog.setCancelable(false);
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadUpdateInfo();
        } else {
            networkDialog.show();
        }
    }

    private void loadUpdateInfo() {
        AsyncTaskRunner.executeAsync(new SplashLoadTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        checkNetwork();
    }



}
