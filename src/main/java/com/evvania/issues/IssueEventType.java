/*
 * Kinds of issue events, each acting as a factory for IssueEvent. newEvent rejects any non-null
 * data, so every event built here carries null data.
 */
package com.evvania.issues;

import unnamed.Issue;

public enum IssueEventType {
    Changed,
    Removed,
    Added;

    public final IssueEvent newEvent(Issue securityIssue) {
        return newEvent(securityIssue, null);
    }

    public final IssueEvent newEvent(Issue securityIssue, Object data) {
        checkData(data);
        return new IssueEvent(securityIssue, this, data);
    }

    /**
     * Throws IllegalArgumentException naming the constant when data is given, before any event is
     * built.
     */
    protected final void checkData(Object data) {
        if (data != null) {
            throw new IllegalArgumentException("Issue event data must be null for " + name());
        }
    }
}
