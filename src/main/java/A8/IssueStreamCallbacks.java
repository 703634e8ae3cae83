package A8;

import java.util.ArrayList;
import java.util.List;

import app.di.ComponentHolder;

import com.dorrarex.issues.IssueCache;
import com.dorrarex.issues.IssueTimeFormatter;
import com.dorrarex.issues.IssueUiWrapper;
import com.dorrarex.issues.IssuesViewModel;
import com.evvania.endpoint.compliance.PolicyViolationIssue;
import com.evvania.issues.Issue;

/**
 * Callbacks of the issue list streams; kind selects what is done with the target:
 * 16 asks the issues processor for a reload, 17 replaces the cache content by the loaded list,
 * 20 wraps each issue for the issues screen with its creation time label, 21 asks the view
 * model's repository for a reload (the periodic refresh of the labels and countdowns).
 */
public final class IssueStreamCallbacks implements io.reactivex.functions.Consumer<Object>, io.reactivex.functions.Function<Object, Object> {
    public final Object target;
    public final int kind;

    public IssueStreamCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object value) {
        switch (kind) {
            case 16:
                ((io.reactivex.processors.BehaviorProcessor<Object>) target).onNext(Issue.class);
                return;
            case 21:
                ((IssuesViewModel) target).repository.issuesProcessor.onNext(Issue.class);
                return;
            default:
                throw new IllegalStateException("kind " + kind + " is not a consumer");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object value) {
        switch (kind) {
            case 17:
                return ((IssueCache) target).update((List<Issue>) value);
            case 20: {
                IssueTimeFormatter formatter = new IssueTimeFormatter(
                        ComponentHolder.instance.getAppComponent().resourceProvider.get());
                List<Issue> issues = (List<Issue>) value;
                ArrayList<Object> wrappers = new ArrayList<>(issues.size());
                for (Issue issue : issues) {
                    String label = formatter.formatCreationTime(issue.getCreationDate());
                    if (issue instanceof PolicyViolationIssue) {
                        wrappers.add(new IssueUiWrapper.PolicyViolation((PolicyViolationIssue) issue, label));
                    } else {
                        wrappers.add(new IssueUiWrapper.Simple(issue, label));
                    }
                }
                return wrappers;
            }
            default:
                throw new IllegalStateException("kind " + kind + " is not a function");
        }
    }
}
