// Stand-in for Firebase Remote Config's fetch handler (firebase-config, not served): a fetch within the minimum interval answers the cached configuration; otherwise the backend is asked, and on this machine there is none, so the fetch fails and is recorded as failed.
package config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

import java.util.Map;

public class RemoteConfigFetcher {
    public final FetchStatusStore statusStore;

    public RemoteConfigFetcher(FetchStatusStore statusStore) {
        this.statusStore = statusStore;
    }

    public Task<Object> fetchIfNeeded(Task<?> cachedFetchTask, long minimumFetchIntervalSeconds, Map<String, String> headers) {
        long lastFetch = this.statusStore.getLastFetchTimeMillis();
        boolean fresh = this.statusStore.getLastFetchStatus() == FetchStatusStore.LAST_FETCH_STATUS_SUCCESS
                && lastFetch >= 0L && System.currentTimeMillis() - lastFetch < minimumFetchIntervalSeconds * 1000L;
        if (fresh && cachedFetchTask.isSuccessful()) {
            return Tasks.forResult((Object) cachedFetchTask.getResult());
        }
        this.statusStore.markFailed();
        return Tasks.forException(new FirebaseRemoteConfigClientException("The Remote Config backend is not reachable."));
    }
}
