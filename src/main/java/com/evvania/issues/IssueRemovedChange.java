package com.evvania.issues;

/**
 * An issue was removed from the issue list.
 */
public final class IssueRemovedChange implements IssueOptionMarker {
    public static final IssueRemovedChange INSTANCE = new IssueRemovedChange();

    private IssueRemovedChange() {
    }

    @Override
    public String toString() {
        return "IssueRemoved";
    }
}
