package com.evvania.endpoint.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.evvania.KisMainIntents;
import com.evvania.issues.UpgradeAvailableIssue;
import com.evvania.kmsshared.settings.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import upgradedialog.UpgradeDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogActivityTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    @Test
    public void downloadedUpgradeIsHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        File apk = new File(app.getFilesDir(), "upgrade.apk");
        Files.write(apk.toPath(), new byte[]{1});
        settings.getUpgradeSettings().edit().setApkPath(apk.getPath()).setNewVersion("11.2.0.1").commit();

        UpgradeAvailableIssue issue = UpgradeAvailableIssue.createIfNeeded(settings.getUpgradeSettings(),
                KisMainIntents.appComponent.managedConfigurationsControllerProvider.get());
        assertNotNull("an upgrade is waiting", issue);
        FragmentActivity issues = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        issue.solve(issues);
        Intent open = shadowOf(issues).getNextStartedActivity();
        assertEquals(UpgradeDialogActivity.class.getName(), open.getComponent().getClassName());

        UpgradeDialogActivity activity = Robolectric.buildActivity(UpgradeDialogActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(settings.getUpgradeSettings().isInstallationOngoing());
    }

    /** Leaving the upgrade screen and coming back keeps the one upgrade dialog. */
    @Test
    public void returningToTheScreenShowsOneDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        File apk = new File(app.getFilesDir(), "upgrade.apk");
        Files.write(apk.toPath(), new byte[]{1});
        settings.getUpgradeSettings().edit().setApkPath(apk.getPath()).setNewVersion("11.2.0.1").commit();

        ActivityController<UpgradeDialogActivity> screen = Robolectric.buildActivity(UpgradeDialogActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        long dialogs = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof UpgradeDialogFragment).count();
        assertEquals(1, dialogs);
    }
}
