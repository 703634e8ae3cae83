/*
 * Warning issue whose id is the class name and whose title and summary come from string resources.
 * It has no buttons, and its action starts the wizard at the DeviceAdmin step.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.R;
import com.evvania.issues.IssueType;
import com.fenvevel.wizard.WizardStep;

public class DeviceAdminInactiveIssue extends Issue2 {
	public static final String CLASS_NAME = DeviceAdminInactiveIssue.class.getName();

	private DeviceAdminInactiveIssue() {
		super(CLASS_NAME, IssueType.Warning, R.string.kis_issues_deviceadmin_inactive_title, -1);
	}

	/**
	 * Builds a new instance on every call and never returns null. IssueRegistry adds it only when
	 * available settings report the location service disabled.
	 */
	public static DeviceAdminInactiveIssue copy() {
		return new DeviceAdminInactiveIssue();
	}

	@Override
	public final CharSequence getSummary() {
		return AppContext.getApplication().getText(R.string.kis_issues_deviceadmin_inactive_short_info);
	}

	@Override
	public final IssueButton[] getButtons() {
		return null;
	}

	@Override
	public final void performAction(FragmentActivity activity) {
		WizardActivity.start(activity, WizardStep.DeviceAdmin, false);
	}
}
