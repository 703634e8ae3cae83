package rollout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Ends the activation of a fetched configuration: the activation succeeded when the fetched
 * configuration was stored.
 */
public final class ActivationCallback implements Continuation<Object, Boolean> {
    public final ConfigFetchHandler fetchHandler;

    public ActivationCallback(ConfigFetchHandler fetchHandler) {
        this.fetchHandler = fetchHandler;
    }

    @Override
    public Boolean then(Task<Object> task) {
        return task.isSuccessful();
    }
}
