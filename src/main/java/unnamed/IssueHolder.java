/*
 * Wraps an issue for a list row, with a displayed flag that starts false.
 */
package unnamed;

public final class IssueHolder {
	boolean displayed = false;
	final Issue issue;

	IssueHolder(Issue issue, IssueClickListener onClickListener) {
		this(issue);
	}

	IssueHolder(Issue issue) {
		this.issue = issue;
	}
}
