/*
 * Pairs an issue with a creation-date label for display. Each nested data class delegates every
 * Issue member to the wrapped issue and returns it as IssueProvider. Its equality also compares
 * the label.
 */
package com.dorrarex.issues

import com.evvania.endpoint.compliance.PolicyViolationIssue
import com.evvania.issues.Issue

/**
 * [Issue] wrappers with creation date labels
 */
open class IssueUiWrapper {

    data class Simple(
        @JvmField val issue: Issue,
        @JvmField val creationDateLabel: String
    ) : Issue by issue, IssueProvider {
        override fun getIssue(): Issue = issue
    }

    data class PolicyViolation(
        @JvmField val issue: PolicyViolationIssue,
        @JvmField val creationDateLabel: String
    ) : Issue by issue, IssueProvider {

        override fun getIssue(): Issue = issue
    }
}
