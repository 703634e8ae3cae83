/*
 * Routes an action on one detected threat and reports the outcome to a ThreatListener chosen by
 * the initiator type. Skipped actions, and files for which needsSafAccess is true, are answered at
 * once. Application threats go to ThreatActionProcessor. File threats are packed into an intent
 * for another component, which answers through ThreatActionResultReceiver. An optional
 * RemovalProgressWaiter counts file removals still in flight: execute raises its count under the
 * waiter's lock, and the receiver lowers it and signals progressCondition, so a caller can wait
 * until the count returns to zero.
 */
package com.evvania.antivirus

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import androidx.core.app.JobIntentService
import com.evvania.antivirus.uninstallers.ThreatActionProcessor
import com.evvania.kmsshared.settings.DetailedThreatInfo
import kotlin.concurrent.withLock
import app.logging.Logger2
import app.antivirus2.ErrorReporterProvider
import storage.FileAccessChecker
import app.antivirus.RemovalProgressWaiter
import app.antivirus.ThreatListener

class ThreatActionExecutor(
    val context: Context,
    val fileAccessChecker: FileAccessChecker,
    val defaultListenerProvider: dagger.Lazy<ThreatListener>,
    val activityListenerProvider: dagger.Lazy<ThreatListener>,
    val apiListenerProvider: dagger.Lazy<ThreatListener>,
    val errorReporterProvider: dagger.Lazy<ErrorReporterProvider>,
    val threatActionProcessorProvider: dagger.Lazy<ThreatActionProcessor>
) {

    public fun execute(
        initiatorType: UserActionInitiatorType,
        threatInfo: DetailedThreatInfo,
        action: AvActionType,
        progressCallback: RemovalProgressWaiter?
    ) {
        // The listener is picked by the enum's ordinal. Any other initiator is logged, and the
        // call returns without telling any listener.
        val listener = when (initiatorType.ordinal) {
            0 -> defaultListenerProvider.get()
            1 -> activityListenerProvider.get()
            2 -> apiListenerProvider.get()
            else -> {
                errorReporterProvider.get()
                Logger2.error("a", UnsupportedOperationException("Unhandled initiator type: $initiatorType"))
                return
            }
        }

        if (action == AvActionType.Skip) {
            listener.onThreatProcessed(threatInfo, ThreatProcessedResult.Skipped)
            return
        }

        val filePath = threatInfo.getFileFullPath()
        if (fileAccessChecker.needsSafAccess(filePath)) {
            listener.onThreatProcessed(threatInfo, ThreatProcessedResult.SkippedMissingAccess)
            return
        }

        if (threatInfo.isApplication()) {
            threatActionProcessorProvider.get().processThreat(
                threatInfo,
                listener,
                initiatorType,
                ThreatActionResultReceiver(listener, null, errorReporterProvider)
            )
            return
        }

        // Only file threats reach this point, so only they are counted. For example, three file
        // threats sharing one waiter raise count 0→1→2→3, and each result received lowers it by
        // one.
        progressCallback?.let { callback ->
            callback.lock.withLock {
                callback.count++
            }
        }

        val isQuarantine = action == AvActionType.Quarantine
        val resultReceiver = ThreatActionResultReceiver(listener, progressCallback, errorReporterProvider)

        // From Android S the work goes through RemoveFileThreatJobService, and older versions
        // start RemoveFileThreatService directly. Both get the same intent extras.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent(context, RemoveFileThreatJobService::class.java)
        } else {
            Intent(context, RemoveFileThreatService::class.java)
        }

        intent.putExtra("threatInfo", threatInfo)
        intent.putExtra("initiatorType", initiatorType)
        intent.putExtra("moveToQuarantine", isQuarantine)
        intent.putExtra("resultReceiver", resultReceiver)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            JobIntentService.enqueueWork(context, RemoveFileThreatJobService::class.java, REMOVE_FILE_THREAT_JOB_ID, intent)
        } else {
            context.startService(intent)
        }
    }

    class ThreatActionResultReceiver(
        private val listener: ThreatListener,
        private val internalListener: RemovalProgressWaiter?,
        private val errorReporterProvider: dagger.Lazy<ErrorReporterProvider>
    ) : ResultReceiver(null) {

        /**
         * ResultReceiver(null) has no Handler, so this can run on any thread. If the bundle has no
         * threatInfo, no listener is called, but the waiter's count is still decremented and
         * signalled.
         */
        public override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            val threatInfo = resultData?.getSerializable(RemoveFileThreatService.RES_THREAT_INFO) as? DetailedThreatInfo

            if (threatInfo != null) {
                // If the bundle has no ThreatProcessedResult, the fallback depends on resultCode:
                // FileAlreadyRemoved for 0, FileRemovedSuccessfully otherwise.
                if (resultCode == 0) {
                    listener.onThreatProcessed(threatInfo, resultData.getSerializable(RemoveFileThreatService.RES_PROCESSED_RESULT) as? ThreatProcessedResult ?: ThreatProcessedResult.FileAlreadyRemoved)
                } else {
                    listener.onThreatProcessed(threatInfo, resultData.getSerializable(RemoveFileThreatService.RES_PROCESSED_RESULT) as? ThreatProcessedResult ?: ThreatProcessedResult.FileRemovedSuccessfully)
                }
            }

            internalListener?.let { waiter ->
                waiter.lock.withLock {
                    waiter.count--
                    waiter.progressCondition.signal()
                }
            }
        }
    }

    companion object {
        private const val REMOVE_FILE_THREAT_JOB_ID = 201
    }
}
