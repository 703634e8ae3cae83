/*
 * Holds in-memory copies of the persisted issue creation times, in milliseconds as IssuesManager
 * stores them, and of the ignored issue ids, read once from the settings' issues section.
 */
package com.evvania.issues;

import androidx.annotation.NonNull;

import com.evvania.kmsshared.settings.IssuesSettingsSection;
import com.evvania.kmsshared.settings.Settings;

import java.util.HashMap;
import java.util.HashSet;

public final class IssuesSettingsCache {
    @NonNull
    public final IssuesSettingsSection issuesSettings;

    @NonNull
    public final HashMap<String, Long> issueCreationDates;

    @NonNull
    public final HashSet<String> ignoredIssues;

    public IssuesSettingsCache(Settings settings) {
        this.issuesSettings = settings.getIssuesSettings();
        // Copied into new collections so IssuesManager can edit them under its lock and commit
        // them back whole.
        this.issueCreationDates = new HashMap<>(this.issuesSettings.getIssueCreationDates());
        this.ignoredIssues = new HashSet<>(this.issuesSettings.getIgnoredIssues());
    }
}
