package com.evvania.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.issues.LocationInstructionActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.R;
import com.evvania.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;
import unnamed.GeneralSettings;
import unnamed.ProcessState;
import unnamed.Settings2;
import unnamed.WizardSettings;

@RunWith(RobolectricTestRunner.class)
public class IssueScreensTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * After the wizard, the issues screen shows its header with the count of problems above the
     * list of issues, which the overview row closes.
     */
    @Test
    public void issuesScreenShowsItsHeaderAndList() {
        Application app = RuntimeEnvironment.getApplication();
        // The wizard's end as the wizard leaves it: done, for the licence agreement in force.
        WizardSettings wizard = (WizardSettings) Settings2.instance.getSection(10);
        wizard.setValue(1, true);
        wizard.save();
        GeneralSettings general = (GeneralSettings) Settings2.instance.getSection(6);
        general.setValue(35, AppUtils.getEulaIndex(app));
        general.save();

        KisIssuesActivity activity = Robolectric.buildActivity(KisIssuesActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        TextView count = activity.findViewById(R.id.fragment_issues_header_title_textview);
        assertTrue(count.isShown() && count.length() > 0);
        ListView list = activity.findViewById(android.R.id.list);
        TextView overview = list.getChildAt(list.getCount() - 1).findViewById(R.id.li_issue_title_textview);
        assertEquals(activity.getString(R.string.compliance_overview_title), overview.getText().toString());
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
