package com.dorrarex.issues;

import com.evvania.issues.Issue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory {@link IssueCache}: issues by id, in the order they were stored.
 */
public final class IssueCacheImpl implements IssueCache {
    private final Map<String, Issue> issues = new LinkedHashMap<>();

    @Override
    public synchronized Issue get(String id) {
        return issues.get(id);
    }

    @Override
    public synchronized void put(Issue issue) {
        issues.put(issue.getId(), issue);
    }

    @Override
    public synchronized List<Issue> update(List<Issue> fresh) {
        issues.clear();
        for (Issue issue : fresh) {
            issues.put(issue.getId(), issue);
        }
        return new ArrayList<>(issues.values());
    }

    @Override
    public synchronized Collection<Issue> getAll() {
        return new ArrayList<>(issues.values());
    }
}
