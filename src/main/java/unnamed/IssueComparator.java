package unnamed;

import com.evvania.issues.IssueType;
import com.evvania.kmsshared.KMSLog;

import java.util.Comparator;

public final class IssueComparator implements ListComparator {
	IssueComparator() {
	}

	/**
	 * Orders items by the severity of their issue type, higher severity first. Items of equal severity are
	 * ordered by ascending priority for info issues and by date for warning and critical issues.
	 */
	@Override
	public final int compare(Object left, Object right) {
		IssueListItem leftItem = (IssueListItem) left;
		IssueListItem rightItem = (IssueListItem) right;
		Issue leftIssue = leftItem.getIssue();
		Issue rightIssue = rightItem.getIssue();
		int leftSeverity = leftIssue.getType().getSeverity();
		int rightSeverity = rightIssue.getType().getSeverity();
		if (leftSeverity < rightSeverity) {
			return 1;
		}

		if (leftSeverity > rightSeverity) {
			return -1;
		}

		Issue leftOrderIssue = leftItem.getIssue();
		Issue rightOrderIssue = rightItem.getIssue();
		IssueType type = leftIssue.getType();
		switch (type) {
			case Info:
				// Example: the ignored-issues title (-2) sorts before the overview title (-1),
				// then any unlisted issue (0), then antivirus (30).
				Integer leftPriority = (Integer) IssuesAdapter.priorities.get(leftOrderIssue.getIssueId());
				if (leftPriority == null) {
					leftPriority = Integer.valueOf(0);
				}
				Integer rightPriority = (Integer) IssuesAdapter.priorities.get(rightOrderIssue.getIssueId());
				if (rightPriority == null) {
					rightPriority = Integer.valueOf(0);
				}
				if (leftPriority < rightPriority) {
					return -1;
				}
				if (leftPriority > rightPriority) {
					return 1;
				}
				return 0;
			case Warning:
			case Critical:
				// Older date sorts first. Both issues need a non-null date, or compareTo throws.
				return leftOrderIssue.getDate().compareTo(rightOrderIssue.getDate());
			// Unknown types are logged and treated as equal instead of throwing.
			default:
				KMSLog.c(IssuesAdapter.TAG, "Issue type is not supported: " + type);
				return 0;
		}
	}
}
