/*
 * Event carrying a Policies object, fixed at construction and read through getPolicies.
 */
package com.evvania.endpoint.compliance;

public final class ComplianceEvent$PoliciesChanged implements ComplianceEvent
{
    private final Policies policies;

    public ComplianceEvent$PoliciesChanged(final Policies policies) {
        this.policies = policies;
    }

    public Policies getPolicies() {
        return this.policies;
    }
}
