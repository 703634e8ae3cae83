package app.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainActivity;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.kmsshared.KMSApplication;

import app.wizard2.LicenseActivationPage;
import eula.EulaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import start.BehindSdk;
import wizard.ui.WizardViewIds;

/**
 * An unlicensed device with a network, its earlier wizard steps done: after accessibility the
 * wizard's licence step reads the code from the installation package and activates it; the
 * licence-server stand-in refuses, so the step shows the failure with Retry and Skip, and Skip
 * goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceStepTest {

    @Test(timeout = 120_000)
    public void aRefusedActivationOffersRetryAndSkip() throws Exception {
        refusedThenSkipped(null);
    }

    /** The comment, when given, is that of the installation package. */
    static void refusedThenSkipped(String apkComment) throws Exception {
        KMSApplication app = BehindSdk.start();
        if (apkComment != null) {
            File apk = File.createTempFile("base", ".apk");
            apk.deleteOnExit();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.setComment(apkComment);
            }
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.publicSourceDir = apk.getPath();
        }
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        ((EulaManager) KisMainIntents.appComponent.eulaManagerProvider.get()).acceptEula();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(KisMainActivity.class, launch).setup().get();
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        wizard.findViewById(WizardViewIds.wizard_accessibility_skip).performClick();
        idle();
        WizardFragment fragment = (WizardFragment) wizard.getSupportFragmentManager().findFragmentById(ViewIds.wizard_details);
        LicenseActivationPage page = (LicenseActivationPage) fragment.getStepView();
        long deadline = System.currentTimeMillis() + 60_000;
        while (page.retryButton.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle();
        }

        assertShown(app.getString(StringResourceIds.wizard_license_activation_failed), page.headerText);
        assertShown(app.getString(StringResourceIds.str_wizard_retry), page.retryButton);
        assertShown(app.getString(StringResourceIds.str_wizard_skip), page.skipButton);
        page.skipButton.performClick();
        idle();
        assertTrue(wizard.isFinishing());
        assertEquals(KisMainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertShown(String expected, TextView view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(expected, view.getText().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
