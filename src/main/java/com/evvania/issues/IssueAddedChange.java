package com.evvania.issues;

/**
 * An issue was added to the issue list.
 */
public final class IssueAddedChange implements IssueOptionMarker {
    public static final IssueAddedChange INSTANCE = new IssueAddedChange();

    private IssueAddedChange() {
    }

    @Override
    public String toString() {
        return "IssueAdded";
    }
}
