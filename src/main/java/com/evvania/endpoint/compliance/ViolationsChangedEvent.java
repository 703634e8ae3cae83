package com.evvania.endpoint.compliance;

/**
 * The policy violations changed: the store as it is now and as it was before the check.
 */
public final class ViolationsChangedEvent implements ComplianceEvent {
    public final PolicyViolationsStore current;
    public final PolicyViolationsStore previous;

    public ViolationsChangedEvent(PolicyViolationsStore current, PolicyViolationsStore previous) {
        this.current = current;
        this.previous = previous;
    }
}
