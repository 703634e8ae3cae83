package com.evvania.issues;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class AppControlGroupIssue extends AbstractIssue {
    public final List apps;

    public AppControlGroupIssue(@NonNull final String key, @NonNull final IssueType type, @NonNull final List apps) {
        super(key, type, ((Issue) apps.get(0)).getCreationDate());
        this.apps = apps;
    }
}
