package com.evvania.antiphishing.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectBrowserActivityTest {

    @Test
    public void asksForABrowserUntilChromeIsTheDefault() {
        ActivityController<SelectBrowserActivity> controller =
                Robolectric.buildActivity(SelectBrowserActivity.class).setup();
        SelectBrowserActivity activity = controller.get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("safebrowser-not-available-dialog"));
        assertFalse(activity.isFinishing());

        ResolveInfo chrome = new ResolveInfo();
        chrome.activityInfo = new ActivityInfo();
        chrome.activityInfo.packageName = "com.android.chrome";
        chrome.activityInfo.name = "com.google.android.apps.chrome.Main";
        chrome.activityInfo.applicationInfo = new ApplicationInfo();
        chrome.activityInfo.applicationInfo.packageName = "com.android.chrome";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://test"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, chrome);
        controller.pause().resume();

        assertTrue(activity.isFinishing());
    }
}
