/*
 * List-based counterpart of the base activity. It sets up the same title-less, dithered window,
 * can also dither a background view, and uses the subclass's getResId value as the help page id
 * for both the help button and the help menu item. License changes may arrive off the UI thread,
 * so they are handed to a ListRefreshTask run through runOnUiThread. It also reports start and
 * stop to DisplayUtils.tracker and checks the rate-prompt setting before resuming.
 */
package com.evvania.gui;

import android.app.ListActivity;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

import unnamed.ActivationState;
import unnamed.ArgumentBuilder;
import unnamed.DisplayUtils;
import unnamed.LicenseListener;
import unnamed.ListRefreshTask;
import unnamed.RateSettings;
import unnamed.Settings2;

public abstract class KMSBaseListActivity extends ListActivity implements LicenseListener {
    protected void onStart() {
        super.onStart();
        if (DisplayUtils.tracker != null) {
            DisplayUtils.tracker.activityStart(this);
        }
    }

    protected void onStop() {
        if (DisplayUtils.tracker != null) {
            DisplayUtils.tracker.activityStop(this);
        }
        super.onStop();
    }

    public final void initContentView(int layoutResId, int backgroundViewId) {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(layoutResId);
        // backgroundViewId names an optional background view; 0 skips dithering, and a non-zero id
        // must exist in the layout.
        if (backgroundViewId != 0) {
            Drawable background = findViewById(backgroundViewId).getBackground();
            if (background != null) {
                background.setDither(true);
            }
        }
        ArgumentBuilder.showHelpButton(this, getResId());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Help resource id for this screen; returning 0 suppresses the options menu.
     */
    public abstract int getResId();

    @Override
    public final void onLicenseChanged(ActivationState activationState) {
        // runOnUiThread runs the task immediately when already on the UI thread and otherwise
        // posts it to that thread.
        runOnUiThread(new ListRefreshTask(this, activationState));
    }

    public void onResume() {
        KMSApplication kmsApplication = KMSApplication.getInstance();
        if (((Boolean) ((RateSettings) Settings2.instance.getSection(8)).getValue(1)).booleanValue()) {
            kmsApplication.checkForegroundAndShowRateUs();
        }
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // A screen with no help id gets no menu, because returning false keeps the menu from
        // showing.
        if (getResId() == 0) {
            return false;
        }
        getMenuInflater().inflate(R.menu.kms_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.itemHelp:
                // Opens KMSHelpActivity on this screen's own help page.
                KMSHelpActivity.startHelp(this, getResId());
                return true;
            default:
                return false;
        }
    }
}
