package com.dorrarex.issues;

import com.evvania.issues.Issue;

import java.util.Collection;
import java.util.List;

/**
 * Keeps the issues last loaded, by id.
 */
public interface IssueCache {
    /** The cached issue with the id; null if none. */
    Issue get(String id);

    /** Stores the issue under its own id, replacing an older one. */
    void put(Issue issue);

    /**
     * Replaces the whole content by the given issues and returns what is held then: one issue per
     * id, the last one given for an id winning.
     */
    List<Issue> update(List<Issue> issues);

    /** The issues held now. */
    Collection<Issue> getAll();
}
