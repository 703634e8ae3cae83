/*
 * Defines the warning issue shown while the account is not validated. Tapping it opens
 * AccountNotValidatedDialogFragment through the activity's support fragment manager. It has no
 * buttons, and its class name serves as its key.
 */
package unnamed;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.evvania.R;
import com.evvania.issues.IssueType;

public class AccountNotValidatedIssue extends Issue2 {
    public static final String className = AccountNotValidatedIssue.class.getName();

    private AccountNotValidatedIssue() {
        // Icon -1 leaves the list row's icon invisible.
        super(className, IssueType.Warning, R.string.kis_issues_ataccount_notvalidated_title, -1);
    }

    public static AccountNotValidatedIssue create() {
        return new AccountNotValidatedIssue();
    }

    @Override
    public final CharSequence getSummary() {
        Application application = AppContext.getApplication();
        return application.getText(R.string.kis_issues_ataccount_notvalidated_short_info);
    }

    @Override
    public final void performAction(FragmentActivity activity) {
        // Uses the support fragment manager, so the activity passed in must be a FragmentActivity
        // that is still able to host fragments.
        AccountNotValidatedDialogFragment.show(activity.getSupportFragmentManager());
    }

    @Override
    public final IssueButton[] getButtons() {
        // Null means no expandable content view is built for this issue.
        return null;
    }
}
