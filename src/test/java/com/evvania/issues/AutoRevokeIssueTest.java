package com.evvania.issues;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import app.core3.ApplicationComponent;
import com.dorrarex.issues.KesIssuesActivity;
import com.evvania.KisMainIntents;
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoRevokeIssueTest {

    private static final String ID = AutoRevokePermissionsNotDisabledIssue.class.getName();

    /**
     * Settings switching auto-revoke off for the app changes its app op: the program checks the
     * exemption again, and the auto-revoke issue leaves its list and the issues screen.
     */
    @Test(timeout = 60_000)
    public void autoRevokeTurnedOffDropsTheIssue() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        component.provideSettings().getWizardSettings().edit().setCompleted(true).commit();
        AutoRevokePermissionsInteractorImpl interactor = component.autoRevokePermissionsInteractorProvider.get();
        // The start's first check finds the app not exempt.
        for (int i = 0; i < 200 && interactor.getWhiteListedOnLastCheck(); i++) {
            Thread.sleep(50);
        }
        IssueController issues = (IssueController) component.locationModeChangeListenerProvider.get();
        assertNotNull(issues.registry.getIssues().get(ID));

        // Settings exempts the app, changing its app op as Android does.
        shadowOf(app.getPackageManager()).setAutoRevokeWhitelisted(true);
        app.getSystemService(AppOpsManager.class).setMode("android:auto_revoke_permissions_if_unused",
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        for (int i = 0; i < 200 && issues.registry.getIssues().containsKey(ID); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(issues.registry.getIssues().containsKey(ID));
        KesIssuesActivity screen = Robolectric.buildActivity(KesIssuesActivity.class).setup().get();
        assertFalse(screen.issuesViewModel.repository.issueSource.getIssues().containsKey(ID));
    }
}
