/*
 * Declares attaching and detaching a Service, cancelling work, and a coroutine-style doWork for a
 * CoroutineWorker.
 */
package background.work;

import android.app.Service;

import androidx.work.CoroutineWorker;

import kotlin.coroutines.Continuation;

public interface ServiceWorkerBridge {
    void attach(Service service);

    void cancel();

    void detach();

    Object doWork(CoroutineWorker coroutineWorker, Continuation continuation);
}
