/*
 * Implements ServiceWorkerBridge with all four methods doing nothing, so a caller can hold a
 * bridge that never touches notifications or services.
 */
package background.work

import android.app.Service
import androidx.work.CoroutineWorker

class NoOpForegroundNotifier : ServiceWorkerBridge {
    override suspend fun doWork(worker: CoroutineWorker) = Unit

    override fun attach(service: Service) = Unit

    override fun detach() = Unit

    override fun cancel() = Unit
}
