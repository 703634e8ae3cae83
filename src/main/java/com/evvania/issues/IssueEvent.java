package com.evvania.issues;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

import unnamed.SecurityIssue;

/**
 * Event about one security issue; its constructor is package-private, and IssueEventType.newEvent
 * builds it.
 */
public final class IssueEvent extends AbstractTypedAppEvent<SecurityIssue, IssueEventType> {
    IssueEvent(SecurityIssue eventObject, IssueEventType type, Object data) {
        super(eventObject, type, data);
    }

    public final SecurityIssue getIssue() {
        return this.eventObject;
    }
}
