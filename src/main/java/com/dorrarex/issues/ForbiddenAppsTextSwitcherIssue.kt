/*
 * Holds a policy violation issue whose details text is the label of the uninstall button. The
 * label is chosen from the forbidden-app issues it groups, and equality and hashing take it into
 * account.
 */
package com.dorrarex.issues

import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.compliance.PolicyViolationIssue
import com.evvania.issues.ForbiddenAppGroupIssue
import com.evvania.issues.Issue
import java.util.Objects

/**
 * Policy violation issue whose details text depends on [forbiddenAppIssues].
 */
class ForbiddenAppsTextSwitcherIssue(
    issue: PolicyViolationIssue,
    forbiddenAppIssues: ArrayList<Issue>
) : PolicyViolationIssue(issue.violation) {

    @JvmField
    val forbiddenAppIssues: List<Issue> = forbiddenAppIssues

    /**
     * Any group issue in the list selects the "uninstall all" label. For example, [app issue,
     * group issue] gives uninstall_all, while an empty list or app issues alone give uninstall.
     */
    override fun getDetails(): String {
        if (forbiddenAppIssues.isEmpty())
            return context.getString(StringResourceIds.issue_solve_button_uninstall)

        return if (forbiddenAppIssues.any { it is ForbiddenAppGroupIssue })
            context.getString(StringResourceIds.issue_solve_button_uninstall_all)
        else context.getString(StringResourceIds.issue_solve_button_uninstall)
    }

    /**
     * Equality takes the base class check and then adds details. Two wrappers of the same
     * violation are unequal when only one of them holds a group issue.
     */
    override fun equals(other: Any?): Boolean {
        val otherIssue = other as? PolicyViolationIssue ?: return false
        if (super.equals(otherIssue)) {

            if (this.details != otherIssue.details)
                return false

            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Details is part of the hash, so equal objects, which must have equal details, still hash
        // alike.
        return Objects.hash(super.hashCode(), description, subtitle, summary, url, tag,
            ignored, creationDate, type, isDismissable, isSolvable, details, category,
            titleRes, descriptionRes, functionalArea)
    }
}
