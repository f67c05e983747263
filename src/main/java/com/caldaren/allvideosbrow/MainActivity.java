/*
 * Home screen with a toolbar of search, downloads and settings actions above a TabsFragment built
 * from the items passed in the arg_items extra. The search field acts as a button that opens
 * ContentActivity with arg_search set. Downloads open through VideoExtractor, and settings through
 * SettingActivity. The ad SDK is initialised in onCreate after the layout is set and before
 * initViews.
 */
package com.caldaren.allvideosbrow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.caldaren.allvideosbrow.instances.VideoExtractor;
import com.caldaren.allvideosbrow.instances.ViewHelper;
import com.caldaren.allvideosbrow.ui.TabsFragment;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private void initViews() {
        ViewHelper.setupDecor(this, Gravity.BOTTOM);
        EditText searchField = findViewById(R.id.action_search);
        if (searchField != null) {
            searchField.setOnClickListener(this);
            // Not focusable, so a tap fires the click listener instead of raising the keyboard.
            searchField.setFocusable(false);
        }
        ImageView downloadView = findViewById(R.id.action_download);
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }
        ImageView settingView = findViewById(R.id.action_setting);
        if(settingView != null) {
            settingView.setOnClickListener(this);
        }
        // SplashActivity.startMain supplies arg_items; if the extra is missing, null is passed to
        // the fragment.
        TabsFragment tabs = TabsFragment.newInstance(getIntent().getParcelableArrayListExtra("arg_items"));
        getSupportFragmentManager().beginTransaction().add(R.id.layout_content, tabs).commit();
    }

    private void openSearch() {
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra("arg_search", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_search:
                openSearch();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FacebookSdk.sdkInitialize(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
    }
}
