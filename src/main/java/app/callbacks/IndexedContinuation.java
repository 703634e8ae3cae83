package app.callbacks;

import app.remoteconfig.ConfigFetcher;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

/**
 * A continuation of the kind given by its index, bound to its owner and the two tasks whose
 * results it combines.
 */
public class IndexedContinuation implements Continuation<Object, Task<Object>> {
    public final Object owner;
    public final int kind;
    public final Object firstTask;
    public final Object secondTask;

    public IndexedContinuation(Object owner, int kind, Object firstTask, Object secondTask) {
        this.owner = owner;
        this.kind = kind;
        this.firstTask = firstTask;
        this.secondTask = secondTask;
    }

    /**
     * Kind 3, for a config fetcher: both installation tasks must have succeeded, the token task's
     * failure being reported first; the result is the installation id the fetch goes on with.
     */
    @Override
    public Task<Object> then(Task<Object> task) {
        if (kind != 3) {
            throw new IllegalStateException("Unknown continuation kind " + kind);
        }
        ConfigFetcher fetcher = (ConfigFetcher) owner;
        Task<?> idTask = (Task<?>) firstTask;
        Task<?> tokenTask = (Task<?>) secondTask;
        if (!tokenTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation auth token for config update listener connection.",
                    tokenTask.getException()));
        }
        if (!idTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation ID for config update listener connection.",
                    idTask.getException()));
        }
        if (!fetcher.isEnabled()) {
            return Tasks.forCanceled();
        }
        return Tasks.forResult(idTask.getResult());
    }
}
