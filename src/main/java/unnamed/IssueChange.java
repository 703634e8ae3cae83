/*
 * Pairs a change kind with the issue it concerns; IssueRegistry.replaceIssue returns one.
 */
package unnamed;

import com.evvania.issues.IssueChangeType;

final class IssueChange {
	final IssueChangeType changeType;
	final Issue issue;

	IssueChange(IssueChangeType changeType, Issue issue) {
		this.changeType = changeType;
		this.issue = issue;
	}
}
