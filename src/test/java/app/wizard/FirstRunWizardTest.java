package app.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.widget.EditText;

import adminserver.AdministrationServer;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainActivity;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.endpoint.EndpointSettingsFragment;
import com.evvania.issues.KisIssuesActivity;
import com.evvania.kmsshared.KMSApplication;

import app.wizard2.AccessibilityStep;
import app.wizard2.AdministratorStep;
import app.wizard2.AgreementsStep;
import app.wizard2.AntitheftPermissionsStep;
import app.wizard2.PermissionsStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import scep.transaction.ScepTransactionBase;
import start.BehindSdk;
import start.Licence;
import wizard.ui.WizardViewIds;

/**
 * A new user's first run, from the launcher, once the start has passed the anti-virus SDK step and
 * the licence is where a successful activation leaves it: the wizard goes from its agreements
 * through the permissions, the administration server (an empty server is refused once, then the
 * server's stand-in takes the first sync), the device administrator, the anti-theft permissions
 * and accessibility, and then hands over to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunWizardTest {

    @Test(timeout = 180_000)
    public void aNewUserWalksTheWizardFromTheLauncherToTheMainScreen() throws Exception {
        KMSApplication app = BehindSdk.start();
        Licence.activate();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        try (AdministrationServer server = AdministrationServer.start(0)) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity launcher = Robolectric.buildActivity(KisMainActivity.class, launch).setup().get();
            WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
            idle();

            assertStep(wizard, AgreementsStep.class);
            click(wizard, WizardViewIds.eula_check_box);
            click(wizard, ViewIds.continueBtn);

            assertStep(wizard, PermissionsStep.class);
            shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS");
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                    Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
            click(wizard, WizardViewIds.permission_step_continueBtn);

            assertStep(wizard, EndpointSettingsFragment.class);
            click(wizard, WizardViewIds.ConnectButton);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(StringResourceIds.str_installby_email_no_server_info), ShadowToast.getTextOfLatestToast());
            assertStep(wizard, EndpointSettingsFragment.class);
            ((EditText) wizard.findViewById(WizardViewIds.serverEdit)).setText("localhost");
            ((EditText) wizard.findViewById(WizardViewIds.portEdit)).setText(String.valueOf(server.getPort()));
            ((EditText) wizard.findViewById(WizardViewIds.groupEdit)).setText("Mobile");
            click(wizard, WizardViewIds.ConnectButton);
            waitFor(() -> step(wizard) instanceof AdministratorStep);
            assertTrue("the first sync reached the server", server.getReceived().size() > 0);

            click(wizard, WizardViewIds.button_next);
            Intent adminRequest = shadowOf(wizard).getNextStartedActivityForResult().intent;
            assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, adminRequest.getAction());
            shadowOf(app.getSystemService(DevicePolicyManager.class))
                    .setActiveAdmin((ComponentName) adminRequest.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
            shadowOf(wizard).receiveResult(adminRequest, Activity.RESULT_OK, null);
            idle();

            assertStep(wizard, AntitheftPermissionsStep.class);
            shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.CAMERA");
            click(wizard, WizardViewIds.wizard_button_continue);

            assertStep(wizard, AccessibilityStep.class);
            click(wizard, WizardViewIds.wizard_accessibility_skip);

            assertTrue(wizard.isFinishing());
            assertEquals(KisMainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
            assertTrue(KisMainIntents.appComponent.settings.get().getWizardSettings().isCompleted());

            // The older issues screen takes the wizard as done and stays open.
            assertFalse(Robolectric.buildActivity(KisIssuesActivity.class).setup().get().isFinishing());
        }
    }

    private static ScepTransactionBase step(WizardActivity wizard) {
        WizardFragment fragment = (WizardFragment) wizard.getSupportFragmentManager().findFragmentById(ViewIds.wizard_details);
        return fragment == null ? null : fragment.getStepView();
    }

    private static void assertStep(WizardActivity wizard, Class<? extends ScepTransactionBase> expected) {
        assertEquals(expected, step(wizard).getClass());
    }

    private static void click(WizardActivity wizard, int id) {
        wizard.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
