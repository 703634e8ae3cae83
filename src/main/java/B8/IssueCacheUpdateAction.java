package B8;

import java.util.List;

import com.dorrarex.issues.IssueRepository;
import com.evvania.issues.Issue;

/**
 * Kind 11 stores the given issues as the repository's cached list.
 */
public final class IssueCacheUpdateAction implements io.reactivex.functions.Action {
    public final int kind;
    public final Object first;
    public final Object second;

    public IssueCacheUpdateAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind == 11) {
            ((IssueRepository) first).cache.update((List<Issue>) second);
            return;
        }
        throw new IllegalStateException("unknown kind " + kind);
    }
}
