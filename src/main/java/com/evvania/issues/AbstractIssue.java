/*
 * Base class for issues, the items that the issues list shows, sorts and lets the user solve. Both
 * constructors take the context and SettingsProvider from the global component holder. The
 * two-argument constructor restores the ignored flag and the creation date from the stored issue
 * settings, keyed by the issue id. The three-argument one takes the date explicitly and starts as
 * not ignored. Text getters turn subclass resource ids into strings and return "" for id 0.
 * Equality, hashing and ordering rest on the id, the class, the type's severity and the creation
 * date.
 */
package com.evvania.issues;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.di.ComponentHolder;
import app.core3.ApplicationComponent;
import dagger.internal.Preconditions;

import com.evvania.endpoint.issues.RootCertificateInstallationPendingIssue;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.util.Date;
import java.util.Map;

public abstract class AbstractIssue implements Issue {

    public final String id;
    public final IssueType type;
    public final Date creationDate;
    public boolean ignored;
    /**
     * Null is rejected in both constructors by Preconditions.checkNotNull, which throws
     * NullPointerException.
     */
    public SettingsProvider settingsProvider;

    public Context context;

    public abstract int getTitleRes();

    public abstract int getDescriptionRes();

    public abstract int getSolveButtonRes();

    public abstract FunctionalArea getFunctionalArea();

    public abstract void solve(FragmentActivity activity);

    /**
     * Nothing is written back to settings here. An id with no stored date gets the current time,
     * so its date can differ between two constructions until it is saved elsewhere.
     */
    public AbstractIssue(String id, IssueType type) {
        ApplicationComponent applicationComponent = ComponentHolder.instance.getAppComponent();
        context = applicationComponent.getContext();
        SettingsProvider settingsProvider = applicationComponent.getSettingsProvider();
        Preconditions.checkNotNull(settingsProvider);
        this.settingsProvider = settingsProvider;
        this.id = id;
        this.type = type;
        // Ignored only if this exact id appears in the persisted ignored-issues collection.
        ignored = settingsProvider.getIssuesSettings().getIgnoredIssues().contains(id);
        Map<String, Long> issueCreationDatesMap = settingsProvider.getIssuesSettings().getIssueCreationDates();
        Long creationDateMilis = issueCreationDatesMap.get(id);
        if (creationDateMilis != null) {
            creationDate = new Date(creationDateMilis);
        } else {
            creationDate = new Date();
        }
    }

    /**
     * The stored ignore list and creation-date map are not consulted, so this path always starts
     * with ignored false.
     */
    public AbstractIssue(String id, IssueType type, Date creationDate) {
        this.id = id;
        this.type = type;
        this.creationDate = creationDate;

        ApplicationComponent applicationComponent = ComponentHolder.instance.getAppComponent();
        context = applicationComponent.getContext();
        SettingsProvider settingsProvider = applicationComponent.getSettingsProvider();
        Preconditions.checkNotNull(settingsProvider);
        this.settingsProvider = settingsProvider;

        ignored = false;
    }

    @Override
    public String getDetails() {
        return null;
    }

    @Override
    public final String getTag() {
        return getFunctionalArea().getName(context);
    }

    @Override
    public final Date getCreationDate() {
        return creationDate;
    }

    @Override
    public final IssueType getType() {
        return type;
    }

    @Override
    public CharSequence getTitle() {
        int titleRes = getTitleRes();
        // A subclass returning 0 gets an empty title instead of a failed resource lookup.
        return (titleRes == 0) ? "" : context.getString(titleRes);
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    /**
     * The subtitle text comes from getSolveButtonRes, not from the description resource.
     */
    @Override
    public final String getSubtitle() {
        int descriptionRedId = getSolveButtonRes();
        return (descriptionRedId == 0) ? "" : context.getString(descriptionRedId);
    }

    @Override
    public String getDescription() {
        int descriptionRedId = getDescriptionRes();
        return (descriptionRedId == 0) ? "" : context.getString(descriptionRedId);
    }

    /**
     * Returns the ignored flag directly.
     */
    @Override
    public final boolean isVisible() {
        return ignored;
    }

    /**
     * True for every type except Critical. Warning issues report true, and Critical ones report
     * false.
     */
    @Override
    public boolean isIgnored() {
        return type != IssueType.Critical;
    }

    /**
     * False only for HdsSynchronizationIssue instances.
     */
    @Override
    public boolean isDismissable() {
        return !(this instanceof HdsSynchronizationIssue);
    }

    /**
     * Sets ignored to true and returns the same instance. getSubIssue below clears it the same
     * way.
     */
    @Override
    public final Issue getPrevious() {
        ignored = true;
        return this;
    }

    @Override
    public final Issue getSubIssue() {
        ignored = false;
        return this;
    }

    /**
     * True only for RootCertificateInstallationPendingIssue unless a subclass overrides it.
     */
    @Override
    public boolean isSolvable() {
        return this instanceof RootCertificateInstallationPendingIssue;
    }

    /**
     * Throws by default, so only subclasses that override it may expose a second solve action.
     */
    public void solveAdditional(FragmentActivity activity) {
        throw new IllegalStateException("Additional solve button should not be available for this Issue");
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // getClass is compared, so two different subclasses with the same id are unequal even
        // though their hash codes match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AbstractIssue input = (AbstractIssue) obj;

        return id.equals(input.id);
    }

    /**
     * Lower severity values sort first. For example, severities 1 and 2 give -1. Equal severities
     * fall back to creation date, earlier first.
     */
    public int compareBySeverity(Issue obj) {
        int severity = type.getSeverity();
        int otherSeverity = obj.getType().getSeverity();
        if (severity != otherSeverity) {
            return (severity < otherSeverity) ? -1 : 1;
        }
        Date otherCreationDate = obj.getCreationDate();
        return creationDate.compareTo(otherCreationDate);
    }

    @Override
    public int compareTo(Object o) {
        // A non-Issue argument causes ClassCastException.
        return compareBySeverity((Issue) o);
    }
}
