package com.evvania.gui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.evvania.ViewIds;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;
import com.norsavia.appcategorizer.AppCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;

@RunWith(RobolectricTestRunner.class)
public class AppCategoryCheckActivityDebugTest {

    /**
     * With the SDK started, checking an installed package shows the category the categorizer gives
     * it and the application control category that maps to; with no cloud here, the package has
     * none of the known categories.
     */
    @Test(timeout = 60_000)
    public void checkShowsTheCategoriesOfAnInstalledPackage() throws InterruptedException {
        BehindSdk.start();
        AppCategoryCheckActivityDebug activity = Robolectric.buildActivity(AppCategoryCheckActivityDebug.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.packageNameEditText)).setText(activity.getPackageName());

        activity.findViewById(ViewIds.buttonCheckCategory).performClick();
        // The lookup runs off the main thread and posts its result back.
        while (activity.ksnCategoryView.length() == 0) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(AppCategory.OtherSoftware.name(), activity.ksnCategoryView.getText().toString());
        assertEquals(AppControlCategory.OtherSoftware.name(), activity.appControlCategoryView.getText().toString());
    }
}
