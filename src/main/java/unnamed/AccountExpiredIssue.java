/*
 * Defines the critical issue shown when the account has expired. It has a fixed title, a summary
 * read from the application's resources, no buttons, and no action on tap. Every instance uses the
 * class name as its key, so Issue2.equals treats any two of them as the same issue.
 */
package unnamed;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.issues.IssueType;

public class AccountExpiredIssue extends Issue2 {
    public static final String className = AccountExpiredIssue.class.getName();

    private AccountExpiredIssue() {
        // No icon resource is given (-1), so the list row hides its icon.
        super(className, IssueType.Critical, R.string.kis_issues_ataccount_expired_title, -1);
    }

    public static AccountExpiredIssue create() {
        return new AccountExpiredIssue();
    }

    @Override
    public final CharSequence getSummary() {
        Application application = AppContext.getApplication();
        return application.getText(R.string.kis_issues_ataccount_expired_short_info);
    }

    @Override
    public final IssueButton[] getButtons() {
        // Null means Issue2.createView builds no content view for this issue.
        return null;
    }

    @Override
    public final void performAction(FragmentActivity activity) {
    }
}
