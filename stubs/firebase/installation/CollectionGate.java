// Stand-in for Firebase Crashlytics' DataCollectionArbiter (firebase-crashlytics, served, but its
// fields are private there): the gate that holds back crash report collection until the app allows it.
package firebase.installation;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CollectionGate {
    /** Completed once the app has allowed collection. */
    public final TaskCompletionSource<Void> pending = new TaskCompletionSource<>();
}
