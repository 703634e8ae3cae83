/*
 * Holds the current issues and applies single-issue updates copy-on-write. withIssue copies the
 * list into a new registry and removes, replaces or adds the issue there. It returns the new
 * registry only if something changed, otherwise this one. The list starts null and is filled
 * lazily from createDefaultIssues, which asks each issue factory and the settings what applies
 * now. A registry built with the no-argument constructor publishes one IssueEvent per effective
 * update.
 */
package unnamed;

import com.evvania.issues.IssueChangeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class IssueRegistry {
	/**
	 * Null until first use; volatile, so a list built on one thread is seen by others.
	 */
	volatile List<Issue> issues = null;
	private final boolean notifyChanges;

	public IssueRegistry() {
		this.notifyChanges = true;
	}

	public IssueRegistry(boolean notifyChanges) {
		this.notifyChanges = false;
	}

	/**
	 * Most factories return null when their issue does not apply, so their results are checked
	 * before adding. The result reflects the settings at call time.
	 */
	static ArrayList<Issue> createDefaultIssues() {
		Issue issue;
		ArrayList<Issue> issues = new ArrayList<>();
		AntivirusLastScanIssue outdatedIssue = AntivirusLastScanIssue.createIfOutdated();
		if (outdatedIssue != null) {
			issues.add(outdatedIssue);
		}
		issue = LicenseNotActiveIssue.copy();
		if (issue != null) {
			issues.add(issue);
		}
		issue = LicenseExpiredIssue.copy();
		if (issue != null) {
			issues.add(issue);
		}
		AtCommandSettings protectionAccount = AppContext.getRegistry();
		issue = GpsInactiveIssue.copy();
		if (issue != null) {
			issues.add(issue);
		}
		// Device-admin and account issues are considered only when the registry settings report
		// available.
		if (protectionAccount.isAvailable()) {
			if (!protectionAccount.isLocationServiceEnabled()) {
				issues.add(DeviceAdminInactiveIssue.copy());
			}
			if (protectionAccount.isReserved()) {
				issues.add(AccountExpiredIssue.create());
			}
		}
		issue = WebFilterIssue.create(AppContext.getPrefs().isFeatureEnabled());
		if (issue != null) {
			issues.add(issue);
		}
		// Value 14 of settings section 0 is read as an Integer; a positive value adds a
		// NewObjectsIssue with that count.
		int quarantinedCount = ((Integer)((AntivirusSettings)Settings2.instance.getSection(0)).getValue(14)).intValue();
		if (quarantinedCount > 0) {
			issues.add(new NewObjectsIssue(quarantinedCount));
		}
		issue = AntivirusDisabledIssue.createIfDisabled();
		if (issue != null) {
			issues.add(issue);
		}
		issue = AppControlIssue.create();
		issues.add(issue);
		Issue kssNotInstalledIssue = KssNotInstalledIssue.create();
		if (kssNotInstalledIssue != null) {
			issues.add(kssNotInstalledIssue);
		}
		issue = SyncPeriodIssue.create();
		if (issue != null) {
			issues.add(issue);
		}
		issue = ComplianceIssue.createCurrent();
		issues.add(issue);
		issue = AntivirusIssue.create();
		issues.add(issue);
		return issues;
	}

	public final IssueRegistry withIssue(String issueId,
										 Issue issue) {
		// The new registry keeps this registry's notify setting.
		IssueRegistry registry2 = this.notifyChanges ? new IssueRegistry() : new IssueRegistry(false);
		if (this.issues == null) {
			this.issues = createDefaultIssues();
		}

		// contains the default issues as well!
		List<Issue> theIssues = Collections.unmodifiableList(this.issues);
		// The update runs on the copy, so this registry's list is never changed by it and older
		// references stay consistent.
		registry2.issues = new ArrayList<Issue>(theIssues);
		IssueChange change = registry2.replaceIssue(issueId, issue);
		// Publishes only when something changed and this registry notifies.
		if (!(change == null || !this.notifyChanges)) {
			AppContext.getComponents().publish(change.changeType.getIssueEventType().newEvent(change.issue));
		}

		// Example: a null issue with an id that is not present gives no change, so this registry
		// is returned as is.
		return change != null ? registry2 : this;
	}

	/**
	 * Removes every issue whose id equals issueId, which must not be null, then adds issue if it
	 * is non-null. The result is Changed when a removal was followed by an add, Removed when
	 * nothing replaced the removed issue, Added when only an add happened, or null when neither
	 * happened.
	 */
	private IssueChange replaceIssue(String issueId, Issue issue) {
		if (this.issues == null) {
			this.issues = createDefaultIssues();
		}

		List<Issue> theIssues = this.issues;
		Iterator<Issue> iter = theIssues.iterator();
		Issue removedIssue = null;
		while (iter.hasNext()) {
			Issue current = iter.next();
			// removedIssue takes only the value of a matching issue, since non-matches leave it
			// unchanged; after the loop it holds the last match, or null.
			if (!issueId.equals(current.getIssueId())) {
				current = removedIssue;
			} else {
				iter.remove();
			}
			removedIssue = current;
		}

		if (removedIssue != null) {
			if (issue != null) {
				if (this.issues == null) {
					this.issues = createDefaultIssues();
				}
				this.issues.add(issue);
				return new IssueChange(IssueChangeType.Changed, issue);
			}

			return new IssueChange(IssueChangeType.Removed, removedIssue);
		}
		if (issue != null) {
			if (this.issues == null) {
				this.issues = createDefaultIssues();
			}
			this.issues.add(issue);
			return new IssueChange(IssueChangeType.Added, issue);
		}
		return null;
	}
}
