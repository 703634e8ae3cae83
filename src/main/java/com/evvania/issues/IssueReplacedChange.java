package com.evvania.issues;

/**
 * An issue of the list was replaced by a new one under the same id.
 */
public final class IssueReplacedChange implements IssueOptionMarker {
    public static final IssueReplacedChange INSTANCE = new IssueReplacedChange();

    private IssueReplacedChange() {
    }

    @Override
    public String toString() {
        return "IssueReplaced";
    }
}
