package K3;

import java.util.ArrayList;
import java.util.List;

import com.dorrarex.issues.IssueRepository;
import com.evvania.issues.Issue;

/**
 * Last stage of {@link IssueRepository#loadIssues}: keeps the issues whose hidden state equals
 * {@code hidden}. Issue.isVisible() reports the hidden (ignored) flag, so false gives the issues
 * that are shown and true the ones that were hidden by the user.
 */
public final class IssueHiddenStateFilter implements io.reactivex.functions.Function<Object, Object> {
    public final IssueRepository repository;
    public final boolean hidden;

    public IssueHiddenStateFilter(IssueRepository repository, boolean hidden) {
        this.repository = repository;
        this.hidden = hidden;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object value) {
        List<Issue> issues = (List<Issue>) value;
        ArrayList<Issue> result = new ArrayList<>(issues.size());
        for (Issue issue : issues) {
            if (issue.isVisible() == hidden) {
                result.add(issue);
            }
        }
        return result;
    }
}
