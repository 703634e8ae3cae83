/*
 * Critical issue for a compliance policy violation. Its id, title and icon come from the violated
 * policy's type, and acting on it asks that type to resolve the violation in the given activity.
 * It has no buttons, and its list row is a PolicyIssueView.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.issues.IssueType;

public final class PolicyIssue extends Issue2 {
    final PolicyViolation violation;

    private PolicyIssue(PolicyViolation policyViolation, String id, int titleRes, int iconRes) {
        super(id, IssueType.Critical, titleRes, iconRes);
        this.violation = policyViolation;
    }

    /**
     * All display data is taken from violation.policy.getType(), so the private constructor is
     * reached only through this factory.
     */
    public static PolicyIssue create(PolicyViolation policyViolation) {
        PolicyType policyType = policyViolation.policy.getType();
        return new PolicyIssue(policyViolation, policyType.getViolationIssueId(), policyType.getViolationIssueTitleResId(), policyType.getViolationIssueIconResId());
    }

    @Override
    public final IssueButton[] getButtons() {
        return null;
    }

    @Override
    public final void performAction(FragmentActivity fragmentActivity) {
        this.violation.policy.getType().trySolveViolationIssue(fragmentActivity);
    }

    @Override
    public final IssueListItem getListItem() {
        return new PolicyIssueView(this);
    }
}
