/*
 * Removes one detected file threat described by an Intent, either by quarantining it or by
 * deleting it, and reports a ThreatProcessedResult back through the Intent's ResultReceiver.
 * processThreatIntent reads the extras and forwards threats belonging to the other side of the
 * work profile to the work-profile connector. It also rejects app threats, and for everything else
 * it calls moveToQuarantine or deleteThreatFile. Whenever the file is found gone,
 * FileThreatRemoved is posted on the event repository. Dependencies live in untyped fields that
 * are cast at each use, so they must be filled by the secondary constructor before any method
 * runs.
 */
package app.logging

import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.DocumentsContract
import androidx.cardview.widget.CardView
import app.antivirus.EventBus
import app.antivirus.ThreatActionListener
import app.antivirus.QuarantineStore
import app.antivirus.StatefulPayload
import app.antivirus2.ErrorReporterProvider
import app.antivirus2.UiUtils
import app.antivirus3.AntivirusHolder
import app.log.AppLog
import binding.ViewOwner
import com.norsavia.antivirus.QuarantineException
import com.norsavia.antivirus.QuarantineExceptionReason
import com.norsavia.antivirus.impl.AntivirusImpl
import com.evvania.antivirus.AntivirusEventType
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.ThreatProcessedResult
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsshared.ProfileSession
import com.evvania.kmsshared.settings.DetailedThreatInfo
import dagger.Lazy
import java.io.File
import java.io.FileNotFoundException
import java.util.LinkedHashMap
import storage.sdcard.StorageVolumeChecker

/**
 * The no-argument constructor leaves every dependency null, so calling a method on an instance
 * built that way ends in a null cast failure.
 */
class RemoveFileThreatHandler() : ViewOwner {
    /**
     * getView returns this only when the object is a CardView; otherwise it returns null.
     */
    @JvmField
    var settings: Any? = null

    /**
     * Cast to QuarantineStore in moveToQuarantine; the cast throws if another type is stored.
     */
    @JvmField
    var quarantineController: Any? = null

    /**
     * Its Lazy value is cast both to AndroidForWorkManager, to read the connection flag, and to
     * ThreatActionListener, to forward the action.
     */
    @JvmField
    var workProfileConnector: Any? = null

    /**
     * Read only on the removable-storage fallback in deleteThreatFile.
     */
    @JvmField
    var storageModificationHelper: Any? = null

    /**
     * Its Lazy is resolved before each UiUtils.logException call, and the value is discarded.
     */
    @JvmField
    var debugCheck: Any? = null

    @JvmField
    var workProfileInfoProvider: Any? = null

    /**
     * Resolved to AntivirusImpl, which performs the actual file delete or package uninstall.
     */
    @JvmField
    var antivirus: Any? = null

    /**
     * Cast to BaseKesEventRepository to post FileThreatRemoved events.
     */
    @JvmField
    var streamHeader: Any? = null

    /**
     * Delegates to the empty constructor, then stores each argument, keeping the Lazy wrappers
     * unresolved until first use.
     */
    constructor(
        settings: ProfileSession?,
        quarantineController: QuarantineStore?,
        workProfileConnector: Lazy<AndroidForWorkManager>,
        storageModificationHelper: Lazy<StorageVolumeChecker>,
        debugCheck: Lazy<ErrorReporterProvider>,
        workProfileInfoProvider: Lazy<WorkProfileInfo>,
        antivirus: Lazy<AntivirusHolder>,
        streamHeader: EventBus?
    ) : this() {
        this.settings = settings
        this.quarantineController = quarantineController
        this.workProfileConnector = workProfileConnector
        this.storageModificationHelper = storageModificationHelper
        this.debugCheck = debugCheck
        this.workProfileInfoProvider = workProfileInfoProvider
        this.antivirus = antivirus
        this.streamHeader = streamHeader
    }

    override fun getView(): android.view.View? {
        return settings as? CardView
    }

    fun processThreatIntent(workIntent: android.content.Intent) {
        // A missing or wrong-typed threatInfo extra stops processing here, before any callback is
        // sent.
        val threatInfo = workIntent.getSerializableExtra("threatInfo") as? DetailedThreatInfo
                ?: throw IllegalArgumentException("got null threatInfo, please use startThreatProcessing method")
        // With no extra present the request is treated as a quarantine.
        val moveToQuarantine = workIntent.getBooleanExtra("moveToQuarantine", true)
        // This is a non-null cast, so a missing initiatorType extra throws.
        val initiatorType =
            workIntent.getSerializableExtra("initiatorType") as UserActionInitiatorType
        // May be null; the closing block reports that case instead of sending a result.
        val callback = workIntent.getParcelableExtra<android.os.ResultReceiver>("resultReceiver")

        var state: ThreatProcessedResult

        val profileInfo = (workProfileInfoProvider as Lazy<*>).get() as WorkProfileInfo

        // Example: the threat is flagged as a work-profile threat but this side is not the profile
        // owner (true != false), so the action must run on the other side.
        if (threatInfo.isWorkProfileThreat() != profileInfo.isProfileOwner) {// FFW threat involved
            // The result starts as failed and is raised to ActionSentToWorkProfile only if the
            // connector reports a live connection; the warning below is logged in both cases.
            state = ThreatProcessedResult.ActionSentToWorkProfileFailed
            if (((workProfileConnector as Lazy<*>).get() as AndroidForWorkManager).connected.get()) {
                state = ThreatProcessedResult.ActionSentToWorkProfile

                // The quarantine flag selects the forwarded action: Quarantine when true, Delete
                // when false.
                val payload = StatefulPayload(if (moveToQuarantine) AvActionType.Quarantine else AvActionType.Delete, false, 0)
                ((workProfileConnector as Lazy<*>).get() as ThreatActionListener)
                    .notifyThreatAction(payload, threatInfo, initiatorType, false)
            }
            val tag = Logger2.tagOf("n")
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as AppLog).warn(tag, "File is a WorkProfile threat, can't remove it from here", null)
            }
        } else {
            // App threats are only reported and the method returns before the callback block, so
            // no result reaches the receiver.
            if (threatInfo.isApplication()) {
                (debugCheck as Lazy<*>).get()
                UiUtils.logException(
                    IllegalStateException("Tried to process app threat in RemoveFileThreatService"),
                    null
                )
                return
            }

            // Whether the file exists decides between really acting on it and reporting that it is
            // already gone.
            if (File(threatInfo.getFileFullPath()).exists()) {
                state = if (moveToQuarantine) {
                    try {
                        this.moveToQuarantine(threatInfo)
                    } catch (e: IllegalStateException) {
                        val message = "Failed to move file to quarantine: " + threatInfo
                        val tag = Logger2.tagOf("n")
                        for (sink in Logger2.getInstance().sinks as Set<*>) {
                            (sink as AppLog).warn(tag, message, null)
                        }
                        ThreatProcessedResult.QuarantineUnknownError
                    }

                } else {
                    // The event is posted only when deleteThreatFile reports success; a failure
                    // returns FileRemoveFailed without an event.
                    val result = deleteThreatFile(threatInfo)
                    if (result) {
                        (streamHeader as BaseKesEventRepository).postEvent(
                            AntivirusEventType.FileThreatRemoved.newEvent(
                                threatInfo
                            )
                        )
                        ThreatProcessedResult.FileRemovedSuccessfully
                    } else {
                        val message = "Failed to delete threat file: " + threatInfo
                        val tag = Logger2.tagOf("n")
                        for (sink in Logger2.getInstance().sinks as Set<*>) {
                            (sink as AppLog).warn(tag, message, null)
                        }
                        ThreatProcessedResult.FileRemoveFailed
                    }
                }

            } else {
                // A missing file is still announced as removed. The result depends on the flag:
                // QuarantineFailedFileDoesNotExist for quarantine, FileAlreadyRemoved for delete.
                val message = "Threat file was already removed: " + threatInfo.getFileFullPath()
                val tag = Logger2.tagOf("n")
                for (sink in Logger2.getInstance().sinks as Set<*>) {
                    (sink as AppLog).warn(tag, message, null)
                }
                (streamHeader as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(threatInfo))
                state = if (moveToQuarantine) ThreatProcessedResult.QuarantineFailedFileDoesNotExist else ThreatProcessedResult.FileAlreadyRemoved
            }
        }

        // Sends result code ZERO with the quarantine flag, the threat and the computed result
        // under the keys the caller reads back.
        callback?.run {
            val data = android.os.Bundle()
            data.putBoolean("moveToQuarantine", moveToQuarantine)
            data.putSerializable("threatInfo", threatInfo)
            data.putSerializable("processedResult", state)
            send(ZERO, data)
        } ?: run {
            (debugCheck as Lazy<*>).get()
            UiUtils.logException(IllegalStateException("Should not be null"), null)
        }

    }

    /**
     * Asks the store to quarantine the threat, then makes sure the original file is gone, deleting
     * it itself if the store left it in place.
     */
    fun moveToQuarantine(threatInfo: DetailedThreatInfo): ThreatProcessedResult {
        val quarantine = quarantineController as QuarantineStore
        try {
            quarantine.quarantine(threatInfo)
        } catch (e: QuarantineException) {

            // Maps each store failure reason to a result; unknown or unlisted reasons both become
            // QuarantineUnknownError.
            return when (e.reason) {
                QuarantineExceptionReason.NotEnoughDiskSpace -> ThreatProcessedResult.QuarantinePushFailedNoSpace
                QuarantineExceptionReason.FailedToRemoveThreat -> ThreatProcessedResult.QuarantineFailedToRemoveFile
                QuarantineExceptionReason.Unknown -> ThreatProcessedResult.QuarantineUnknownError
                else -> ThreatProcessedResult.QuarantineUnknownError
            }
        }
        // If the store already removed the file, no further delete is attempted and success is
        // reported right away.
        val threatFile = File(threatInfo.getFileFullPath())
        if (!threatFile.exists()) {
            (streamHeader as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(threatInfo))
            return ThreatProcessedResult.QuarantineSuccessful
        } else {
            // A failed delete after a successful store write yields QuarantineFailedToRemoveFile
            // even though the copy stays in quarantine.
            val isRemoveSuccess = deleteThreatFile(threatInfo)
            if (isRemoveSuccess) {
                (streamHeader as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(threatInfo))
                return ThreatProcessedResult.QuarantineSuccessful
            }
            else {
                quarantine.contains(threatInfo)
                return ThreatProcessedResult.QuarantineFailedToRemoveFile
            }
        }
    }

    /**
     * Removes threat Application or File
     */
    fun deleteThreatFile(threatInfo: DetailedThreatInfo): Boolean {
        // Running on the main thread is only reported; the delete still goes ahead.
        if (Looper.getMainLooper() === Looper.myLooper()) {
            (debugCheck as Lazy<*>).get()
            UiUtils.logException(IllegalStateException("removeFileThreat shouldn't be used on UI thread"), null)
        }
        var deleteResult = false
        val antivirusImpl = (antivirus as Lazy<*>).get() as AntivirusImpl

        // Confirms the engine is initialized before its members are used.
        AntivirusImpl.checkInitialized()
        if (threatInfo.isApplication) {
            val whiteList = antivirusImpl.cloudScanHandler
            if (!threatInfo.isApplication) {
                throw IllegalArgumentException("ThreatInfo not a application")
            }
            // The map keeps insertion order, so the first key is the oldest. Example: at 10
            // entries one is dropped and the new package is added, leaving 10. If the package is
            // already present, put replaces it in place and the map drops to 9.
            @Suppress("UNCHECKED_CAST")
            val recentThreats = whiteList.rules as LinkedHashMap<String, DetailedThreatInfo>
            // keeps at most 10 entries, dropping the oldest one
            if (recentThreats.size >= 10) {
                recentThreats.remove(recentThreats.keys.iterator().next())
            }
            recentThreats.put(threatInfo.getPackageName(), threatInfo)
            val packageName = threatInfo.getPackageName()
            AntivirusImpl.checkInitialized()
            // The uninstall outcome becomes the method's result, and it can still be overridden by
            // the storage fallback below.
            deleteResult = antivirusImpl.uninstallPackage(packageName, true)

        } else {
            // Files are deleted by full path through the engine.
            deleteResult = antivirusImpl.deletePath(threatInfo.getFileFullPath())
        }

        // special case for SDCard stored files
        if (deleteResult == false) {
            // The fallback needs API 23 or later; on older devices a failed delete is returned as
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val filePath = threatInfo.getFileFullPath()
                val storageChecker = (storageModificationHelper as Lazy<*>).get() as StorageVolumeChecker
                // The path must be on removable storage and writable before the document-tree
                // route is tried.
                if (storageChecker.isRemovable(filePath)
                    && storageChecker.isWritable(File(filePath))
                ) {
                    val helper = (storageModificationHelper as Lazy<*>).get() as StorageVolumeChecker
                    deleteResult = if (helper.isRemovable(filePath)) {
                        // A null document means no granted access to that location, so the delete
                        // is reported as failed.
                        val document = helper.sdCardResolver.findDocumentFile(filePath)
                        if (document == null) {
                            val tag = Logger2.tagOf("b")
                            for (sink in Logger2.getInstance().sinks as Set<*>) {
                                (sink as AppLog).warn(
                                    tag,
                                    "Failed to copy file to removable storage - no permission to modify destination folder",
                                    null
                                )
                            }
                            false
                        } else {
                            try {
                                // DocumentFile deletion is tried first; only if it returns false
                                // or null is DocumentsContract.deleteDocument called on the same
                                // Uri.
                                androidx.documentfile.provider.DocumentFile.fromSingleUri(document.state as android.content.Context, document.target as Uri)?.delete() == true ||
                                    DocumentsContract.deleteDocument(helper.contentResolver, document.target as Uri)
                            } catch (e: FileNotFoundException) {
                                // A FileNotFoundException from either call is logged and counted
                                // as a failed delete.
                                val tag = Logger2.tagOf("b")
                                for (sink in Logger2.getInstance().sinks as Set<*>) {
                                    (sink as AppLog).error(tag, "Failed to delete doc.file", e)
                                }
                                false
                            }
                        }
                    } else {
                        false
                    }
                }
            }
        }

        // True only if the engine call or the storage fallback removed the target.
        return deleteResult
    }

    companion object {

        /**
         * Result code passed to ResultReceiver.send with every processing outcome.
         */
        const val ZERO = 0
    }

}
