/*
 * Maps each kind of issue change to the IssueEventType of the same name, so a change can be turned
 * into its matching event type.
 */
package com.evvania.issues;

public enum IssueChangeType {
    Removed(IssueEventType.Removed),
    Added(IssueEventType.Added),
    Changed(IssueEventType.Changed);
    private final IssueEventType mIssueEventType;

    private IssueChangeType(IssueEventType eventType) {
        this.mIssueEventType = eventType;
    }

    public final IssueEventType getIssueEventType() {
        return this.mIssueEventType;
    }
}
