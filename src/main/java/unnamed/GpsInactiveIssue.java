/*
 * Warning issue for the case where location is on but GPS is off. copy builds it only then, and
 * its action shows GpsDisabledDialogFragment.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.issues.IssueType;

public class GpsInactiveIssue extends Issue2 {
	public static final String CLASS_NAME = GpsInactiveIssue.class.getName();

	private GpsInactiveIssue() {
		super(CLASS_NAME, IssueType.Warning, R.string.kis_issues_gps_inactive_title, -1);
	}

	public static GpsInactiveIssue copy() {
		AtCommandSettings settings = AppContext.getRegistry();
		// Without available settings, no issue is reported.
		if (!settings.isAvailable()) {
			return null;
		}
		// Null when location is off or GPS is already on. Example: location on and GPS off yields
		// a new issue.
		return (!settings.isLocationEnabled() || settings.isGpsEnabled()) ? null : new GpsInactiveIssue();
	}

	@Override
	public final CharSequence getSummary() {
		return AppContext.getApplication().getText(R.string.kis_issues_gps_inactive_short_info);
	}

	@Override
	public final IssueButton[] getButtons() {
		return null;
	}

	@Override
	public final void performAction(FragmentActivity activity) {
		GpsDisabledDialogFragment.show(activity.getSupportFragmentManager());
	}
}
