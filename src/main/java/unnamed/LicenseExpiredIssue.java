package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.activation.gui.LicenseInfoActivity;
import com.evvania.issues.IssueType;

/**
 * Critical issue while an activated licence is blocked or past its expiration time. The texts
 * tell a trial licence from a commercial one. Acting on it opens the licence screen.
 */
public class LicenseExpiredIssue extends Issue2 {
    public static final String className = LicenseExpiredIssue.class.getName();

    private final boolean trial;

    private LicenseExpiredIssue(boolean trial) {
        super(className, IssueType.Critical, trial ? R.string.issue_trial_license_expired_title
                : R.string.issue_commercial_license_expired_title, -1);
        this.trial = trial;
    }

    /** The issue when the activated licence is blocked or expired, else null. */
    public static LicenseExpiredIssue createIfNeeded() {
        LicenseState license = AppContext.getEventRouter().license;
        if (license == null || license.isNotActivated()) {
            return null;
        }
        boolean expired = license.isBlocked()
                || (license.getExpirationTime() > 0 && license.getExpirationTime() < System.currentTimeMillis());
        return expired ? new LicenseExpiredIssue(license.isTrial()) : null;
    }

    /** The same as {@link #createIfNeeded()}. */
    public static LicenseExpiredIssue copy() {
        return createIfNeeded();
    }

    @Override
    public final CharSequence getSummary() {
        return AppContext.getApplication().getText(trial ? R.string.issue_trial_license_expired_description
                : R.string.issue_commercial_license_expired_description);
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
