/*
 * Shows a screen of related apps: the back icon closes it, and each install row opens the app
 * store page for one fixed package. onCreate inflates the layout, then findViews fills the fields,
 * then bindListeners makes this activity the click listener of every view, so the two must run in
 * that order.
 */
package com.evnovo.helo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.BaseActivity;
import app.core.AppUtils;

import com.evnovo.helo.R;

public class ApplicationsActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public RelativeLayout dyInstallButton;
    public RelativeLayout lemonInstallButton;
    public RelativeLayout ksInstallButton;

    /**
     * Must run after findViews, or every field here is still null.
     */
    public final void bindListeners() {
        backButton.setOnClickListener(this);
        lemonInstallButton.setOnClickListener(this);
        dyInstallButton.setOnClickListener(this);
        ksInstallButton.setOnClickListener(this);
    }

    public final void findViews() {
        backButton = findViewById(R.id.back_finish_iv);
        lemonInstallButton = findViewById(R.id.lemonInstall);
        dyInstallButton = findViewById(R.id.dyInstall);
        ksInstallButton = findViewById(R.id.ksInstall);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_apps);
        findViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        String packageName;
        // Clicks are dispatched by view id. The back icon finishes without going to the store,
        // each install row picks its own package, and any other id is ignored.
        switch (v.getId()) {
            case R.id.back_finish_iv:
                finish();
                return;
            case R.id.dyInstall:
                packageName = "com.evnovo.dydownloader";
                break;
            case R.id.ksInstall:
                packageName = "com.evnovo.ksdownloader";
                break;
            case R.id.lemonInstall:
                packageName = "com.evnovo.lemoon";
                break;
            default:
                return;
        }
        // Only the three install cases reach this call, so packageName is always assigned.
        AppUtils.openAppStore(this, packageName);
    }
}
