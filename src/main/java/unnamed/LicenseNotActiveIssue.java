package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.activation.gui.LicenseInfoActivity;
import com.evvania.issues.IssueType;

/**
 * Critical issue while the application has no active licence. Acting on it opens the licence
 * screen.
 */
public class LicenseNotActiveIssue extends Issue2 {
    public static final String className = LicenseNotActiveIssue.class.getName();

    private LicenseNotActiveIssue() {
        super(className, IssueType.Critical, R.string.issue_license_unavailable_title, -1);
    }

    /** The issue when the licence is not activated, else null. */
    public static LicenseNotActiveIssue createIfNeeded() {
        LicenseState license = AppContext.getEventRouter().license;
        return license == null || license.isNotActivated() ? new LicenseNotActiveIssue() : null;
    }

    /** The same as {@link #createIfNeeded()}. */
    public static LicenseNotActiveIssue copy() {
        return createIfNeeded();
    }

    @Override
    public final CharSequence getSummary() {
        return AppContext.getApplication().getText(R.string.issue_license_unavailable_description);
    }

    @Override
    public final IssueButton[] getButtons() {
        return null;
    }

    @Override
    public final void performAction(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, LicenseInfoActivity.class));
    }
}
