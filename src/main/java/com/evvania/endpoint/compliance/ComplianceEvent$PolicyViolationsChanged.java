/*
 * Event carrying the violation map from before and after a change, both fixed at construction, so
 * listeners can compare the two.
 */
package com.evvania.endpoint.compliance;

import unnamed.PolicyViolationMap;

public final class ComplianceEvent$PolicyViolationsChanged implements ComplianceEvent
{
    public final PolicyViolationMap oldViolations;
    public final PolicyViolationMap newViolations;
    
    public ComplianceEvent$PolicyViolationsChanged(final PolicyViolationMap oldViolations, final PolicyViolationMap newViolations) {
        this.oldViolations = oldViolations;
        this.newViolations = newViolations;
    }
}
