/*
 * Base activity that gives subclasses a title-less, dithered RGBA_8888 window, the help menu and
 * shared lifecycle hooks. initContentView sets up the window, loads the layout and shows the help
 * button. onStart and onStop report to DisplayUtils.tracker when it is set and flip the started
 * flag. onResume may ask the application to show a rate prompt before resuming. The options menu
 * follows menuMode, which onCreate sets to 1.
 */
package com.evvania.gui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

import unnamed.ArgumentBuilder;
import unnamed.DisplayUtils;
import unnamed.RateSettings;
import unnamed.Settings2;

public abstract class KMSBaseActivity extends Activity {
    private int menuMode = 0;
    /**
     * True only between onStart and onStop; volatile so that a read from another thread sees the
     * latest value.
     */
    public volatile boolean started = false;

    public void onCreate(Bundle bundle) {
        menuMode = 1;
        super.onCreate(bundle);
    }

    /**
     * Called from a subclass onCreate after super.onCreate; ArgumentBuilder.showHelpButton gets
     * help id 0 here, the same id the help menu item uses.
     */
    public final void initContentView(int layoutResId, int backgroundViewId) {
        Window window = getWindow();
        // requestFeature must run before setContentView or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(layoutResId);
        ArgumentBuilder.showHelpButton(this, 0);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public void onStart() {
        super.onStart();
        started = true;
        if (DisplayUtils.tracker != null) {
            DisplayUtils.tracker.activityStart(this);
        }
    }

    protected void onResume() {
        KMSLog.debug("onResume() enter");
        KMSApplication kmsApplication = (KMSApplication) getApplication();
        // Reads setting 1 of section 8 as a Boolean; the rate check runs before super.onResume.
        if (((Boolean) ((RateSettings) Settings2.instance.getSection(8)).getValue(1)).booleanValue()) {
            kmsApplication.checkForegroundAndShowRateUs();
        }
        super.onResume();
        KMSLog.debug("onResume() exit");
    }

    public void onStop() {
        if (DisplayUtils.tracker != null) {
            DisplayUtils.tracker.activityStop(this);
        }
        started = false;
        super.onStop();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        int menuResId;
        // Because onCreate sets menuMode to 1, this inflates kms_menu; 0 or any unknown value
        // gives resource 0, and returning false shows no menu.
        switch (menuMode) {
            case 1:
                menuResId = R.menu.kms_menu;
                break;
            case 2:
                menuResId = R.menu.kms_menu_block;
                break;
            case 3:
                menuResId = R.menu.kms_menu_recover;
                break;
            default:
                menuResId = 0;
                break;
        }
        if (menuResId != 0) {
            getMenuInflater().inflate(menuResId, menu);
            return true;
        }
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Help opens with id 0, while the list base class passes its own getResId value.
            case R.id.itemHelp:
                KMSHelpActivity.startHelp(this, 0);
                return true;
            default:
                return false;
        }
    }
}
