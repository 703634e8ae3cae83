/*
 * Keeps the app's issues in two IssueRegistry stores. defaultIssueStore exists from construction,
 * while issueStore stays null until AndroidEventHandler sets it when the daemon connects. putIssue
 * writes to issueStore once it exists and to the default store before that, while every read goes
 * through getIssues, which returns an empty list until issueStore is set. Handlers subscribed in
 * addListener call putIssue, and the counts, the most severe issue and the overall type are
 * computed by scanning getIssues. Both fields are volatile, and each write replaces a store with
 * the registry that withIssue returns.
 */
package unnamed;

import com.evvania.issues.IssueType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class IssueRegistry2 implements IssueList {
    volatile IssueRegistry issueStore;
    volatile IssueRegistry defaultIssueStore = new IssueRegistry(false);

    @Override
    public final void addListener(AppEventBus appEventBus) {
        // Subscribes thirteen handlers, each holding this registry, so bus events become putIssue
        // calls.
        appEventBus.subscribe(new LicenseEventHandler(this));
        appEventBus.subscribe(new AntivirusIssueUpdater(this));
        appEventBus.subscribe(new AntiThiefEventHandler(this));
        appEventBus.subscribe(new AntiPhishingEventHandler(this));
        appEventBus.subscribe(new AndroidEventHandler(this));
        appEventBus.subscribe(new ComplianceIssueRefreshHandler(this));
        appEventBus.subscribe(new ComplianceIssueRetryHandler(this));
        appEventBus.subscribe(new PolicyViolationsChangedHandler(this));
        appEventBus.subscribe(new ViolationIssueRefreshHandler(this));
        appEventBus.subscribe(new InstalledPackagesChangedHandler(this));
        appEventBus.subscribe(new SecurityStateRefreshRetryHandler(this));
        appEventBus.subscribe(new SecurityStateRefreshHandler(this));
        appEventBus.subscribe(new LanvaViaFinishedHandler(this));
    }

    @Override
    public final List<Issue> getIssues() {
        if (this.issueStore == null) {
            return Collections.emptyList();
        }
        IssueRegistry store = this.issueStore;
        // The store's issue list is created lazily on first read.
        if (store.issues == null) {
            store.issues = IssueRegistry.createDefaultIssues();
        }
        return Collections.unmodifiableList(store.issues);
    }

    @Override
    public final <I extends Issue> I findIssue(String issueClassName) {
        // Linear scan by issue id. The result is cast unchecked, so a wrong type parameter fails
        // at the caller's assignment with ClassCastException.
        Iterator<Issue> iterator = this.getIssues().iterator();
        while (iterator.hasNext()) {
            Issue issue = iterator.next();
            if (!issue.getIssueId().equals(issueClassName)) continue;
            return (I) issue;
        }
        return null;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (Issue issue : this.getIssues()) {
            // Counts only issues whose type is a problem and which are not ignored.
            if (!issue.getType().isProblem() || issue.isIgnored()) continue;
            ++count;
        }
        return count;
    }

    @Override
    public final Issue getFirst() {
        Issue issue = null;
        for (Issue issue2 : this.getIssues()) {
            // Keeps the issue with strictly higher severity, so ties keep the earlier one. For
            // example, severities 2, 3 and 3 return the first issue with 3. Returns null when no
            // problem issue is active.
            if (!issue2.getType().isProblem() || issue2.isIgnored() || issue != null && issue.getType().getSeverity() >= issue2.getType().getSeverity()) continue;
            issue = issue2;
        }
        return issue;
    }

    @Override
    public final IssueType getType() {
        // Starts at the least severe type and raises it to the highest severity among non-ignored
        // issues. Unlike getCount, it does not filter on isProblem.
        IssueType issueType = IssueType.getLeastSevereIssueType();
        for (Issue issue : this.getIssues()) {
            issueType = issue.isIgnored() || !(issueType.getSeverity() < issue.getType().getSeverity()) ? issueType : issue.getType();
        }
        return issueType;
    }

    // Replaces a not yet ignored issue with its ignored form and returns that form.
    @Override
    public final Issue ignoreIssue(Issue issue) {
        if (!issue.isIgnored()) {
            issue = issue.getIgnoreAction();
            this.putIssue(issue.getIssueId(), issue);
        }
        return issue;
    }

    @Override
    public final int getIgnoredCount() {
        int count = 0;
        for (Issue issue : this.getIssues()) {
            if (!issue.isIgnored()) continue;
            ++count;
        }
        return count;
    }

    @Override
    public final void resetIgnoredIssues() {
        for (Issue issue : this.getIssues()) {
            // Skips issues that are not ignored; each ignored issue is replaced under its id by
            // the issue that getDefaultAction returns.
            if (!issue.isIgnored() || !issue.isIgnored()) continue;
            Issue issue2 = issue.getDefaultAction();
            this.putIssue(issue2.getIssueId(), issue2);
        }
    }

    <I extends Issue> void putIssue(String issueId, I issue) {
        // Writes made before issueStore exists land in the default store, which
        // AndroidEventHandler copies into the new store when the daemon connects.
        if (this.issueStore != null) {
            this.issueStore = this.issueStore.withIssue(issueId, issue);
        } else {
            this.defaultIssueStore = this.defaultIssueStore.withIssue(issueId, issue);
        }
    }

    void initDefaultIssues() {
        // When the settings are available, the device admin issue is stored only if the location
        // service is off. Otherwise it is set to null along with both account issues. A
        // GpsInactiveIssue copy is stored in every case.
        AtCommandSettings atCommandSettings = AppContext.getRegistry();
        if (atCommandSettings.isAvailable()) {
            this.putIssue(DeviceAdminInactiveIssue.CLASS_NAME, atCommandSettings.isLocationServiceEnabled() ? null : DeviceAdminInactiveIssue.copy());
        } else {
            this.putIssue(DeviceAdminInactiveIssue.CLASS_NAME, null);
            this.putIssue(AccountExpiredIssue.className, null);
            this.putIssue(AccountNotValidatedIssue.className, null);
        }
        this.putIssue(GpsInactiveIssue.CLASS_NAME, GpsInactiveIssue.copy());
    }

}
