package com.evvania.licensing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.LicenseSectionSettings;
import com.norsavia.SdkBase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LicenseRefreshProgressTest {

    /**
     * "Refresh licence" on a device activated earlier whose activation center can't be reached:
     * the progress screen sends the refresh and ends showing the failed result.
     */
    @Test(timeout = 90000)
    public void unreachableActivationCenterIsShownAsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's environment (its context), which the licence manager reads the ticket through.
        SdkBase.init(app, new File(app.getFilesDir(), "bases"));
        app.getSharedPreferences("activation_params", Context.MODE_PRIVATE).edit()
                .putString("ticket", "{}").putString("url", "https://localhost:9").commit();
        KisMainIntents.appComponent.settingsProviderProvider.get().getLicenseSettings().edit()
                .setActivationType(LicenseSectionSettings.ActivationType.Activation2).commit();

        LicenseRefreshProgressActivity activity = Robolectric.buildActivity(LicenseRefreshProgressActivity.class).setup().get();
        String failed = activity.getString(StringResourceIds.str_license_refresh_title_failure);
        for (int i = 0; i < 1200 && !failed.contentEquals(activity.titleView.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, activity.titleView.getText().toString());
        String error = String.format(activity.getString(StringResourceIds.str_sync_dial_sync_status_title),
                activity.getString(StringResourceIds.str_libadminkit_error_sync_status_error));
        assertEquals(error, activity.statusView.getText().toString());
    }
}
