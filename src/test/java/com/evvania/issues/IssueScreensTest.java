package com.evvania.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.issues.LocationInstructionActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.R;
import com.evvania.ViewIds;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AntivirusLastScanIssue;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.Event2;
import unnamed.GeneralSettings;
import unnamed.IssueListItem;
import unnamed.ProcessState;
import unnamed.ScanChooserDialog;
import unnamed.Settings2;
import unnamed.ValueCallback;
import unnamed.WizardSettings;

@RunWith(RobolectricTestRunner.class)
public class IssueScreensTest {

    private static final class Marker implements Event2 {
    }

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * After the wizard and once the daemon connects, the issues screen shows its header with the
     * count of problems above the list of issues, which the overview row closes.
     */
    @Test
    public void issuesScreenShowsItsHeaderAndList() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The wizard's end as the wizard leaves it: done, for the licence agreement in force.
        WizardSettings wizard = (WizardSettings) Settings2.instance.getSection(10);
        wizard.setValue(1, true);
        wizard.save();
        GeneralSettings general = (GeneralSettings) Settings2.instance.getSection(6);
        general.setValue(35, AppUtils.getEulaIndex(app));
        general.save();
        KMSApplication kms = (KMSApplication) app;
        KMSDaemon daemon = Robolectric.buildService(KMSDaemon.class).create().get();
        kms.daemonStarter.get().connection.onServiceConnected(new ComponentName(app, KMSDaemon.class), daemon.onBind(new Intent()));
        // The bus hands the connection on off the main thread; its listeners end without throwing.
        CountDownLatch handedOn = new CountDownLatch(1);
        AppContext.getComponents().subscribeTo(Marker.class, (ValueCallback<Marker>) e -> handedOn.countDown());
        AppContext.getComponents().post2(new Marker());
        assertTrue(handedOn.await(10, TimeUnit.SECONDS));
        assertTrue(ShadowLog.getLogsForTag("AsyncEventBus").isEmpty());

        KisIssuesActivity activity = Robolectric.buildActivity(KisIssuesActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        TextView count = activity.findViewById(R.id.fragment_issues_header_title_textview);
        assertTrue(count.isShown() && count.length() > 0);
        ListView list = activity.findViewById(android.R.id.list);
        // The first row is an issue of the program's list, titled with its description.
        unnamed.Issue first = ((IssueListItem) list.getItemAtPosition(0)).getIssue();
        assertTrue(AppContext.getSettings().getIssues().contains(first));
        TextView title = list.getChildAt(0).findViewById(R.id.li_issue_title_textview);
        assertEquals(first.getDescription().toString(), title.getText().toString());
        TextView overview = list.getChildAt(list.getCount() - 1).findViewById(R.id.li_issue_title_textview);
        assertEquals(activity.getString(R.string.compliance_overview_title), overview.getText().toString());
        // The last-scan row asks the old licence controller, whose stored first-run trial allows a scan.
        assertTrue(first instanceof AntivirusLastScanIssue);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("scan-chooser-dialog") instanceof ScanChooserDialog);
    }

    /**
     * The missing background-location issue opens the instruction, which shows the permission's
     * choices in the system's words and a button to the app's settings.
     */
    @Test
    public void locationIssueOpensTheInstruction() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new BackgroundLocationPermissionMissingIssue(IssueType.Critical).solveAdditional(host);

        Intent next = shadowOf(host).getNextStartedActivity();
        LocationInstructionActivity activity = Robolectric.buildActivity(LocationInstructionActivity.class, next).setup().get();
        assertEquals(activity.getString(StringResourceIds.str_location_permission_deny),
                ((RadioButton) activity.findViewById(ViewIds.rb_location_permission_deny)).getText().toString());
        assertEquals(activity.getString(StringResourceIds.str_location_instruction_button_text),
                ((TextView) activity.findViewById(ViewIds.instructions_settings_btn)).getText().toString());
    }
}
