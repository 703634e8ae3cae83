package com.evvania.issues;

import androidx.annotation.NonNull;

public abstract class ApplicationControlIssue extends AbstractIssue {
    public ApplicationControlIssue(@NonNull String id, @NonNull IssueType type) {
        super(id, type);
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.AppControl;
    }
}
