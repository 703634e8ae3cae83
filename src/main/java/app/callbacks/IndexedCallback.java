package app.callbacks;

import app.remoteconfig.ConfigFetcher;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * A callback of the kind given by its index, bound to the two values it acts on: for a countdown
 * on an issue card, the countdown view and the issue whose description replaces it at the end.
 */
public class IndexedCallback implements OnCompleteListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public IndexedCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 7, for a config fetcher (first) and its fetch task (second): a fetch that succeeded
     * clears the backoff; one that failed lengthens it and the next try waits for its end.
     */
    @Override
    public void onComplete(Task task) {
        if (kind != 7) {
            throw new IllegalStateException("Unknown callback kind " + kind);
        }
        ConfigFetcher fetcher = (ConfigFetcher) first;
        Task<?> fetchTask = (Task<?>) second;
        if (fetchTask.isSuccessful()) {
            fetcher.backoff.reset();
        } else {
            fetcher.backoff.recordFailure();
            fetcher.scheduleRetry();
        }
    }
}
