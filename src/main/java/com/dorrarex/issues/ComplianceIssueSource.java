/*
 * Wraps a PolicyObserver; IssueStreamMapper hands this object to the tasks it builds.
 */
package com.dorrarex.issues;

import com.evvania.endpoint.compliance.PolicyObserver;

public final class ComplianceIssueSource implements IssueSource {
    public final PolicyObserver compliance;

    public ComplianceIssueSource(PolicyObserver policyObserver) {
        this.compliance = policyObserver;
    }
}
