/*
 * Shows the blocked-application screen as an activity for the package named in the launching
 * intent. onCreate looks up the app filtering plugin and finishes at once if it is absent.
 * Otherwise it inflates the block layout, reads the package and two flags from the intent extras,
 * and wires the close, uninstall and temporary-use buttons to listeners that receive this
 * activity. The button row is stacked vertically on a display taller than it is wide, horizontally
 * otherwise, and is laid out again when the orientation changes.
 */
package com.evvania.endpoint.appfiltering.gui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

import unnamed.AppFilteringPluginApi;
import unnamed.AppLockAllowClickListener;
import unnamed.AppLockClickListener;
import unnamed.LockScreenClickListener;

public class ApplicationLockActivity extends KMSBaseActivity {
    private String lockedPackage;

    /**
     * Last orientation seen by onConfigurationChanged; it starts at 0, so the first change to any
     * non-zero orientation triggers a relayout.
     */
    private int orientation;

    /**
     * Returns the package read in onCreate; null before onCreate runs or when the intent lacked
     * the extra.
     */
    public static String getLockedPackage(ApplicationLockActivity activity) {
        return activity.lockedPackage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFilteringPluginApi appFilteringPlugin =
                (AppFilteringPluginApi) KMSApplication.getInstance().pluginManager.getPlugin("AppFilteringPlugin");
        // Returning before initContentView means none of the findViewById calls below run against
        // a missing layout.
        if (appFilteringPlugin == null) {
            finish();
            return;
        }

        initContentView(R.layout.kes_block_app_screen, 0);

        lockedPackage = getIntent().getStringExtra("app_lock_activity_package");
        // Uninstall is shown when the extra is missing, while the exclusion flag below defaults to
        // hidden.
        boolean uninstallAllowed = getIntent().getBooleanExtra("app_lock_allow_uninstall", true);

        findViewById(R.id.buttonClose).setOnClickListener(new LockScreenClickListener(this));
        Button btnUninstall = (Button)findViewById(R.id.buttonUninstall);
        btnUninstall.setVisibility(uninstallAllowed ? View.VISIBLE : View.GONE);
        btnUninstall.setOnClickListener(new AppLockClickListener(this));

        Button allow = (Button)findViewById(R.id.button_temporary_use);

        // The temporary-use button gets a listener only when exclusions are allowed; otherwise it
        // is hidden and stays inert.
        if (!getIntent().getBooleanExtra("app_lock_allow_exclusion", false))
            allow.setVisibility(View.GONE);
        else
            allow.setOnClickListener(new AppLockAllowClickListener(this, appFilteringPlugin));

        updateButtonsLayout();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to Utils.goHome instead of the default finish.
        Utils.goHome(this, false);
    }

    private void updateButtonsLayout() {
        LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
        buttonsLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button buttonClose = (Button) findViewById(R.id.buttonClose);
        Display display = getWindowManager().getDefaultDisplay();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonClose.getLayoutParams();
        // A 720x1280 display stacks the buttons vertically; a 1280x720 display places them side by
        // side.
        if (display.getWidth() < display.getHeight()) {
            buttonsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        // Reassigning the unchanged params makes the view request a new layout pass.
        buttonClose.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Relayouts only when the orientation really changed, so other configuration changes leave
        // the buttons alone.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            updateButtonsLayout();
        }
        super.onConfigurationChanged(newConfig);
    }
}
