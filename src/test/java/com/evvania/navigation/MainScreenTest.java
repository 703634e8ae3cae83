package com.evvania.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorrarex.issues.KesIssuesActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainActivity;
import com.evvania.KisMainIntents;
import com.evvania.R;
import com.evvania.ViewIds;
import com.evvania.additional.gui.AboutActivity;
import com.evvania.issues.Issue;
import com.evvania.issues.MissingCriticalPermissionsIssue;
import com.evvania.issues.license.TrialLicenseExpiredIssue;

import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.Licence;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void restoreFirstRun() {
        // The component and its settings outlive this test: later tests start as a fresh install.
        KisMainIntents.appComponent.provideSettings().getWizardSettings().edit().setCompleted(false).commit();
    }

    @Test
    public void homeTabCountsTheRaisedIssuesAndSettingsTabListsItsRows() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        KisMainIntents.appComponent.provideSettings().getWizardSettings().edit().setCompleted(true).commit();

        KisMainActivity activity = Robolectric.buildActivity(KisMainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        TextView count = activity.findViewById(R.id.issue_count);
        // The issues load on a background thread and reach the screen through the main looper.
        for (int i = 0; i < 100 && "0".contentEquals(count.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        activity.findViewById(R.id.issues_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KesIssuesActivity.class.getName(), next.getComponent().getClassName());
        KesIssuesActivity issuesScreen = Robolectric.buildActivity(KesIssuesActivity.class, next).setup().get();
        Collection<Issue> raised = issuesScreen.issuesViewModel.repository.issueSource.getIssues().values();
        // A fresh device has granted none of the permissions the protection needs.
        assertTrue(raised.stream().anyMatch(issue -> issue instanceof MissingCriticalPermissionsIssue));
        // isVisible() is true for an issue the user has ignored; the count leaves those out.
        long notIgnored = raised.stream().filter(issue -> !issue.isVisible()).count();
        assertEquals(String.valueOf(notIgnored), count.getText().toString());
        // An activation drops the expired trial from the program's list, and so from the screen.
        assertTrue(raised.stream().anyMatch(issue -> issue instanceof TrialLicenseExpiredIssue));
        Licence.activate();
        for (int i = 0; i < 100 && raised.stream().anyMatch(issue -> issue instanceof TrialLicenseExpiredIssue); i++) {
            Thread.sleep(50);
        }
        raised = Robolectric.buildActivity(KesIssuesActivity.class, next).setup().get()
                .issuesViewModel.repository.issueSource.getIssues().values();
        assertFalse(raised.stream().anyMatch(issue -> issue instanceof TrialLicenseExpiredIssue));

        activity.findViewById(com.dorrarex.view.R.id.nav_settings).performClick();
        ShadowLooper.idleMainLooper();
        for (int id : new int[] {R.id.navSettings, R.id.navReports, R.id.navHelp, R.id.navAbout}) {
            TextView row = activity.findViewById(id);
            assertTrue(row.isShown() && row.length() > 0);
        }
        activity.findViewById(R.id.navAbout).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(aboutScreen.getString(StringResourceIds.str_app_version, "10.54.1.38"),
                ((TextView) aboutScreen.findViewById(ViewIds.version)).getText().toString());
        assertEquals(aboutScreen.getString(StringResourceIds.str_about_agreements),
                ((TextView) aboutScreen.findViewById(ViewIds.agreements)).getText().toString());
    }
}
