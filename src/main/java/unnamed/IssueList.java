/*
 * Contract for a collection of issues: lookup by id, ignoring and resetting ignored issues,
 * counts, the first issue and an overall type.
 */
package unnamed;

import com.evvania.issues.IssueType;

import java.util.List;

public interface IssueList {
	List<Issue> getIssues();

	<I extends Issue> I findIssue(String str);

	Issue ignoreIssue(Issue issue);

	void addListener(AppEventBus bus);

	int getCount();

	Issue getFirst();

	IssueType getType();

	int getIgnoredCount();

	void resetIgnoredIssues();
}
