/*
 * Typed application event whose subject is an Issue. The constructor is package-private, so
 * instances are created through IssueEventType.newEvent.
 */
package com.evvania.issues;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

import unnamed.Issue;

public final class IssueEvent extends AbstractTypedAppEvent<Issue, IssueEventType> {
    IssueEvent(Issue eventObject, IssueEventType type, Object data) {
        super(eventObject, type, data);
    }

    public final Issue getIssue() {
        return this.eventObject;
    }
}
