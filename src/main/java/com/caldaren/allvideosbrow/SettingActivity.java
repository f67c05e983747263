/*
 * Settings screen that hosts SettingsFragment, together with the dialogs and directory chooser its
 * actions rely on. initViews builds a permission-denied dialog and a clear-cache confirmation
 * whose OK runs SettingsClearCacheAction, then adds the fragment with a SettingsDialogListener.
 * showDirectoryChooser opens at external storage, and the chosen folder comes back through
 * onEvent, which shows it in the fragment summary and saves it in AppPreferences. The storage
 * permission check follows the same pattern as ContentActivity's, except that a grant here starts
 * nothing further.
 */
package com.caldaren.allvideosbrow;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.caldaren.allvideosbrow.instances.ToastUtils;
import com.caldaren.allvideosbrow.ui.ConfirmDialog;
import com.caldaren.allvideosbrow.util.AppPreferences;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;
import com.turhanoz.android.reactivedirectorychooser.ui.DirectoryChooserFragment;
import com.turhanoz.android.reactivedirectorychooser.ui.OnDirectoryChooserFragmentInteraction;

import java.io.File;

public class SettingActivity extends AppCompatActivity implements OnDirectoryChooserFragmentInteraction {

    private SettingsFragment settingsFragment;
    /**
     * Start folder for the chooser; it is read once, when the activity is constructed.
     */
    private File storageDir = Environment.getExternalStorageDirectory();

    private ConfirmDialog permissionDeniedDialog;
    private void initViews() {
        permissionDeniedDialog = new ConfirmDialog(this);
        permissionDeniedDialog.setCancelable(false);
        permissionDeniedDialog.setMessage(getString(R.string.permission_denied));
        permissionDeniedDialog.setNegativeButton(getString(android.R.string.cancel), null);
        clearCacheDialog = new ConfirmDialog(this);
        clearCacheDialog.setPositiveButton(getString(android.R.string.ok), new SettingsClearCacheAction(this));
        clearCacheDialog.setNegativeButton(getString(android.R.string.cancel), null);
        clearCacheDialog.setMessage(getString(R.string.clear_cache_message));
        settingsFragment = new SettingsFragment();
        getFragmentManager().beginTransaction().replace(R.id.layout, settingsFragment).commit();
        // The fragment transaction runs after commit returns, so the listener is attached before
        // the fragment's own lifecycle starts.
        settingsFragment.setActionListener(new SettingsDialogListener(this));
    }

    ConfirmDialog clearCacheDialog;

    /**
     * Returns true only when write access is already granted. Otherwise it shows the denial dialog
     * and returns false; OK runs the grant action when a rationale is due, or the retry action
     * when not.
     */
    final boolean checkStoragePermission() {
        boolean isGranted = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                permissionDeniedDialog.setPositiveButton(getString(android.R.string.ok), new SettingsStoragePermissionGrant(this));
                permissionDeniedDialog.show();
            } else {
                permissionDeniedDialog.setPositiveButton(getString(android.R.string.ok), new SettingsStoragePermissionRetry(this));
                permissionDeniedDialog.show();
            }
        } else {
            isGranted = true;
        }
        return isGranted;
    }

    void showDirectoryChooser() {
        // The chooser is tagged "RDC" and reports back through the two onEvent methods.
        DirectoryChooserFragment.newInstance(storageDir).show(getSupportFragmentManager().beginTransaction(), "RDC");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
        }
        setTitle(getString(R.string.action_setting));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_drawer_indicator);

        }
        initViews();
    }

    /**
     * Cancelling leaves the saved download path as it was.
     */
    @Override
    public void onEvent(OnDirectoryCancelEvent onDirectoryCancelEvent) {

    }

    @Override
    public void onEvent(OnDirectoryChosenEvent onDirectoryChosenEvent) {
        // The summary is updated only if the fragment exists, but the absolute path is saved
        // either way.
        String directory = onDirectoryChosenEvent.getFile().getAbsolutePath();
        if(settingsFragment != null) {
            settingsFragment.setDownloadPathSummary(directory);
        }
        new AppPreferences(this).setDownloadPath(directory);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow simply closes the screen.
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // Only a denial gets feedback; a grant does nothing further here, so the action
                // that asked for it does not resume.
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast(this, getString(R.string.permission_denied));
                }
            }

        }
    }
}
