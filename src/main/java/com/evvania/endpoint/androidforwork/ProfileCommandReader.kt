/*
 * Reads commands from the work-profile sync connection's input and acts on each one until the
 * stream ends or fails. Each command is a header line read by ProfileSyncCommand.read, followed by
 * payload lines on the same reader, so every handler must consume exactly its own payload lines in
 * the expected order. Otherwise the next header read falls on a payload line. Most handlers decode
 * a value and hand it to owner.permissionChecker.putResponse under the command that carried it.
 * The rest post events to buses or dispatchers held by owner, or store data in the owner's
 * settings and files.
 */
package com.evvania.endpoint.androidforwork

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Parcel
import com.evvania.antivirus.AntivirusEvent
import app.antivirus.DetectInfo
import app.antivirus.QuarantineObjectPair
import app.antivirus.CleanActionResolver
import app.antivirus.ThreatActionListener
import app.packages.AppEvent
import app.packages.InstalledAppEventKind
import appevents.MediaScannerFinishedKind
import appevents.MediaUnmountedKind
import app.packages.PackageChangedEvent
import app.packages.PackageRemovedKind
import app.packages.PackageReplacedKind
import browser.BrowserSettings
import codec.Base64Codec
import com.norsavia.antivirus.QuarantineException
import com.norsavia.antivirus.SeverityLevel
import com.norsavia.antivirus.ThreatType
import com.evvania.antivirus.AntivirusEventType
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.endpoint.admin.AppResetStatus
import com.evvania.endpoint.apkdownloader.DownloadEventImpl
import com.evvania.endpoint.apkdownloader.DownloadRequestedEvent
import com.evvania.endpoint.apkdownloader.FileDownloadInfo
import com.evvania.endpoint.appcontrol.AppResetResult
import com.evvania.events.BaseKesEventRepository
import com.evvania.files.reports.DeleteResult
import com.evvania.issues.IssueController
import com.evvania.kmsshared.SyncState
import com.evvania.kmsshared.settings.DetailedThreatInfo
import app.counters.CounterSet
import app.intents.IntentHelper
import app.io.StreamUtils
import app.log.AppLog
import app.log.LogSink
import app.antivirus2.VirusInfo
import com.google.common.io.ByteStreams
import com.google.common.io.ByteStreams as TransferHelper
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Runnable that owns the read side of the connection; run is the only entry point that reads
 * commands, and the other methods are called from it with the shared reader.
 */
class ProfileCommandReader(
    val owner: ProfileSyncConnection,
    val input: InputStream
) : Runnable {

    /**
     * Reads and dispatches commands in a loop. End of stream, IOException and InterruptedException
     * end the loop. Any other exception is logged, and the loop then reads whatever line comes
     * next as a new header. The reader is closed in every case.
     */
    override fun run() {
        // One reader serves every command, so lines it has already buffered stay available to the
        // following handlers.
        val reader: BufferedReader = StreamLineReader(input)
        try {
            while (true) {
                try {
                    // A null result means the stream has ended, which stops the loop normally.
                    val command = ProfileSyncCommand.read(reader) ?: break
                    // Commands are dispatched by the ordinal of their type
                    when (command.type.ordinal) {
                        0 -> {
                            // The preferences are copied into a new HashMap so that removing
                            // SETTINGS_KEYS changes only the copy that is sent back as
                            // PutSettings.
                            val settings = HashMap<String, Any?>(owner.preferences.all)
                            for (key in ProfileSyncConnection.SETTINGS_KEYS) {
                                settings.remove(key)
                            }
                            owner.logger.sendCommand(
                                ProfileSyncCommand(ProfileSyncCommandType.PutSettings, false),
                                settings
                            )
                        }

                        1 -> {
                            owner.settingsStore.readSettings(reader)
                        }

                        5 -> {
                            handleSerializedData(reader)
                        }

                        7 -> {
                            saveStreamToFile(reader)
                        }

                        9, 10 -> {
                            // The line is parsed as an Int; a non-numeric line throws
                            // NumberFormatException, which the generic catch logs, so no response
                            // is put for this command.
                            owner.permissionChecker.putResponse(command, reader.readLine().toInt())
                        }

                        13 -> {
                            handleIntTuple(command, reader)
                        }

                        16 -> {
                            handleRequestWithPath(reader)
                        }

                        14 -> {
                            handleThreatReport(reader)
                        }

                        18 -> {
                            owner.permissionChecker.putResponse(command, true)
                        }

                        20 -> {
                            handleParcelList(command, reader)
                        }

                        19 -> {
                            handleParcelInfo(command, reader)
                        }

                        21, 3, 4 -> {
                            // String.toBoolean yields true only for "true" in any letter case;
                            // every other text, including an empty line, gives false.
                            owner.permissionChecker.putResponse(command, reader.readLine().toBoolean())
                        }

                        22 -> {
                            handleResourceCommand(command, reader)
                        }

                        27 -> {
                            handleSystemAction(reader)
                        }

                        // Only the line read here comes from the stream; the empty string and -1L
                        // are fixed values passed with it.
                        25 -> {
                            (owner.downloadEvents.get() as DownloadEventImpl).postEvent(
                                DownloadRequestedEvent("", reader.readLine(), -1L)
                            )
                        }

                        26 -> {
                            (owner.downloadEvents.get() as DownloadEventImpl).postEvent(
                                FileDownloadInfo("", reader.readLine(), -1L, null)
                            )
                        }

                        28 -> {
                            handleWorkProfileThreats(reader)
                        }

                        29 -> {
                            launchWorkProfileActivity()
                        }

                        30, 40, 43 -> {
                            owner.permissionChecker.putResponse(command, reader.readLine())
                        }

                        32 -> {
                            (owner.fileStore.get() as ResetPasswordTokenDispatcher)
                                .onResetPasswordTokenChanged(ResetPasswordTokenChangedEvent.INSTANCE)
                        }

                        33 -> {
                            // The flag goes through the same toBoolean rule, so anything other
                            // than "true" in any case becomes false.
                            val passwordExpirationSet = reader.readLine().toBoolean()
                            (owner.fileStore.get() as ResetPasswordTokenDispatcher)
                                .onResetPasswordTokenChanged(ProfileActiveEvent(passwordExpirationSet))
                        }

                        34 -> {
                            val imei = reader.readLine()
                            owner.commandQueue.get().generalSettings.edit()
                                .setImei(imei)
                                .commitWithoutEvent()
                        }

                        35 -> {
                            // Arguments are evaluated left to right, so the payload order is two
                            // boolean lines followed by one Long line.
                            val syncState = SyncState(
                                reader.readLine().toBoolean(),
                                reader.readLine().toBoolean(),
                                reader.readLine().toLong()
                            )
                            val holder = owner.issuesHolder.get()
                            // Issues are refreshed only when the sync state really changes
                            if (holder.pendingIssues != syncState) {
                                holder.pendingIssues = syncState
                                (holder.issuesService.get() as IssueController).refresh()
                            }
                        }

                        37, 38 -> {
                            owner.permissionChecker.putResponse(
                                command,
                                WorkProfileCommandResult.valueOf(reader.readLine())
                            )
                        }

                        39 -> {
                            owner.logger.acknowledge(command)
                        }

                        42 -> {
                            (owner.fileStore.get() as ResetPasswordTokenDispatcher)
                                .onResetPasswordTokenChanged(PackageChangeTracker.INSTANCE)
                        }

                        48, 49 -> {
                            owner.permissionChecker.putResponse(command, readAppControlState(reader))
                        }

                        44 -> {
                            owner.permissionChecker.putResponse(command, readTimedEntry(reader))
                        }

                        46, 45 -> {
                            owner.permissionChecker.putResponse(command, reader.readLine().toBoolean())
                        }

                        47 -> {
                            owner.permissionChecker.putResponse(
                                command,
                                DeleteResult.valueOf(reader.readLine())
                            )
                        }

                        else -> {
                            // Unhandled command types are logged to every registered sink with no
                            // tag-level filtering, and their payload lines are not consumed.
                            val message = "Command ${command.type} was not processed"
                            val tag = AppLog.tag("L")
                            for (sink in AppLog.getInstance().sinks as Set<*>) {
                                (sink as LogSink).write(tag, message, null)
                            }
                        }
                    }
                } catch (e: IOException) {
                    // An I/O failure is treated as a broken connection, so reading stops instead
                    // of retrying.
                    break
                } catch (e: InterruptedException) {
                    break
                } catch (e: Exception) {
                    // Any other failure is logged and the loop moves on to the next command.
                    AppLog.error("L", e)
                }
            }
        } finally {
            StreamUtils.closeQuietly(reader)
        }
    }

    /**
     * Decodes one Base64 line into a Java-serialized stream that holds an Int followed by an
     * array, and passes both to BrowserSettings.updateEntries. ClassNotFoundException is logged
     * here. An IOException propagates to run and ends the loop.
     */
    fun handleSerializedData(reader: BufferedReader) {
        var objectIn: ObjectInputStream? = null
        try {
            val encoded = reader.readLine()
            val data = (owner.callbackHandler as Base64Codec).decode(encoded, 2)
            objectIn = ObjectInputStream(ByteArrayInputStream(data))

            val entryCount = objectIn.readInt()
            @Suppress("UNCHECKED_CAST")
            val entry = objectIn.readObject() as Array<Serializable>
            BrowserSettings.updateEntries(entryCount, entry)
        } catch (e: ClassNotFoundException) {
            AppLog.error("L", e)
        } finally {
            // The object stream is closed even when decoding or reading fails; it stays null if
            // the failure came before it was created.
            StreamUtils.closeQuietly(objectIn)
        }
    }

    /**
     * Payload order: file name line, virus name line, byte-count line, then the raw file bytes.
     * The bytes are copied from the underlying input, not through reader. The file is written
     * under the app's files directory and passed to quarantine, then the temporary copy is
     * removed.
     */
    fun saveStreamToFile(reader: BufferedReader) {
        val name = reader.readLine()
        val virusName = reader.readLine()
        val streamSize = reader.readLine().toLong()
        // Separators are replaced so the file stays inside the app's files directory
        val fileName = name.replace(File.separatorChar, '\u0fc4')

        val targetFile = File(owner.context.filesDir, fileName)
        var output: FileOutputStream? = null
        try {
            output = FileOutputStream(targetFile)
            // limit caps the copy at streamSize bytes. Given 1024 with more data pending, exactly
            // 1024 bytes are written; if the stream ends sooner, only the bytes received are
            // written.
            TransferHelper.copy(ByteStreams.limit(input, streamSize), output)
            output.flush()
            // The output is flushed before this call so that quarantine sees the complete file
            // contents.
            owner.settingsStorage.quarantine(VirusInfo(virusName, targetFile.absolutePath))
        } catch (e: QuarantineException) {
            AppLog.error("L", e)
        } finally {
            StreamUtils.closeQuietly(output)
            // Deletion runs whether quarantine succeeded, threw QuarantineException or the write
            // failed; a failed delete is only logged.
            if (!targetFile.delete()) {
                val message = failedDeleteMessage(targetFile)
                val tag = AppLog.tag("L")
                for (sink in AppLog.getInstance().sinks as Set<*>) {
                    (sink as LogSink).write(tag, message, null)
                }
            }
        }
    }

    /**
     * Reads a count line, then that many Base64 lines, each holding a marshalled
     * WorkProfileAppInfo, and puts the resulting list as the response. A count of 0 gives an empty
     * list. A negative count makes the ArrayList constructor throw before any line is read.
     */
    fun handleParcelList(command: ProfileSyncCommand, reader: BufferedReader) {
        val count = reader.readLine().toInt()
        val infos = ArrayList<WorkProfileAppInfo>(count)
        repeat(count) {
            val parcelHelper = owner.parcelHelper
            val encoded = reader.readLine()
            val creator = WorkProfileAppInfo.CREATOR
            val parcel = Parcel.obtain()
            val bytes = (parcelHelper.serializer as Base64Codec).decode(encoded, 2)
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end of the data, so it must be reset to 0
            // before createFromParcel reads from the start.
            parcel.setDataPosition(0)
            val info = creator.createFromParcel(parcel)
            // The parcel is recycled after each item, so every iteration obtains a fresh one.
            parcel.recycle()
            infos.add(info)
        }
        owner.permissionChecker.putResponse(command, infos)
    }

    /**
     * Maps the name line to a fixed event kind, then reads a package-name line and posts both as
     * an AppEvent. An unknown name throws before the package line is read, and run logs the
     * exception. A null name throws from requireNotNull with the given message.
     */
    fun handleSystemAction(reader: BufferedReader) {
        val name = requireNotNull(reader.readLine()) { "got null name string" }
        val action = when (name) {
            "PackageAdded" -> InstalledAppEventKind.INSTANCE
            "PackageRemoved" -> PackageRemovedKind.INSTANCE
            "PackageReplaced" -> PackageReplacedKind.INSTANCE
            "PackageChanged" -> PackageChangedEvent.INSTANCE
            "MediaUnmounted" -> MediaUnmountedKind.INSTANCE
            "MediaScannerFinished" -> MediaScannerFinishedKind.INSTANCE
            else -> throw IllegalArgumentException("Class not find action for id $name")
        }
        val packageName = reader.readLine()
        owner.appEventBus.get().postEvent(AppEvent(action, packageName))
    }

    /**
     * StreamDecoder reads the drawable's payload lines from the same reader, so this handler
     * consumes whatever that decoder expects.
     */
    fun handleResourceCommand(command: ProfileSyncCommand, reader: BufferedReader) {
        val drawable = StreamDecoder.readBitmapDrawable(
            reader,
            owner.callbackHandler,
            owner.context.resources
        )
        owner.permissionChecker.putResponse(command, drawable)
    }

    /**
     * Same decoding as one item of handleParcelList, but with no count line; the single object is
     * the response.
     */
    fun handleParcelInfo(command: ProfileSyncCommand, reader: BufferedReader) {
        val parcelHelper = owner.parcelHelper
        val encoded = reader.readLine()
        val creator = WorkProfileAppInfo.CREATOR
        val parcel = Parcel.obtain()
        val bytes = (parcelHelper.serializer as Base64Codec).decode(encoded, 2)
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        val info = creator.createFromParcel(parcel)
        parcel.recycle()
        owner.permissionChecker.putResponse(command, info)
    }

    fun handleRequestWithPath(reader: BufferedReader) {
        val dispatcher = owner.fileStore.get() as ResetPasswordTokenDispatcher
        // The line is read only to keep the stream aligned; its content is not used.
        reader.readLine()
        dispatcher.onResetPasswordTokenChanged(StreamDecoder())
    }

    /**
     * Expects exactly five Int lines, in this order: hits, misses, errors, retries, skips.
     */
    fun handleIntTuple(command: ProfileSyncCommand, reader: BufferedReader) {
        val counters = CounterSet()
        counters.hits.set(reader.readLine().toInt())
        counters.misses.set(reader.readLine().toInt())
        counters.errors.set(reader.readLine().toInt())
        counters.retries.set(reader.readLine().toInt())
        counters.skips.set(reader.readLine().toInt())
        owner.permissionChecker.putResponse(command, counters)
    }

    /**
     * Both counts come before any record. Counts "2" and "1" mean the next three records are read,
     * the first two as threats and the last as riskware. The two lists are posted together as a
     * single WorkProfileSkippedThreatsChanged event.
     */
    fun handleWorkProfileThreats(reader: BufferedReader) {
        val threats = ArrayList<DetailedThreatInfo>()
        val riskware = ArrayList<DetailedThreatInfo>()
        val threatCount = reader.readLine().toInt()
        val riskwareCount = reader.readLine().toInt()

        repeat(threatCount) {
            threats.add(WorkProfileUtils.readThreatInfo(reader))
        }
        repeat(riskwareCount) {
            riskware.add(WorkProfileUtils.readThreatInfo(reader))
        }

        (owner.antivirusEventBus.get() as BaseKesEventRepository).postEvent(
            AntivirusEventType.WorkProfileSkippedThreatsChanged.newEvent(
                QuarantineObjectPair(threats, riskware))
        )
    }

    /**
     * Reads a threat report in a fixed line order: path, hash, name, threat name, description,
     * threat type, an optional icon, severity, verdict categories, success flag and initiator. It
     * then decides how the action is requested. requireNotNull throws on a missing mandatory line,
     * and run logs that exception.
     */
    fun handleThreatReport(reader: BufferedReader) {
        val encoded = owner.callbackHandler
        val context = owner.context
        val path = requireNotNull(reader.readLine())
        val hash = reader.readLine()
        val name = reader.readLine()
        val threatName = requireNotNull(reader.readLine())
        val description = requireNotNull(reader.readLine())
        val typeName = requireNotNull(reader.readLine())
        val threatType = ThreatType.valueOf(typeName)
        // The icon is only sent when a hash is present
        val icon = if (hash != null && hash.isNotEmpty()) {
            StreamDecoder.readBitmapDrawable(reader, encoded, context.resources)
        } else {
            null
        }
        val severityName = requireNotNull(reader.readLine())
        val severity = SeverityLevel.valueOf(severityName)
        val categories = StreamDecoder.readVerdictCategories(reader)
        // toBooleanStrict accepts only "true" or "false" exactly; anything else throws
        // IllegalArgumentException.
        val success = requireNotNull(reader.readLine()).toBooleanStrict()
        val detectInfo = DetectInfo(
            path, hash, name, threatName, description,
            threatType, icon, severity, categories, success, 0
        )
        val initiator = UserActionInitiatorType.valueOf(
            requireNotNull(reader.readLine()) { "got null initiatorType string" }
        )

        val scanner = owner.scanner
        val threatInfo = DetailedThreatInfo(detectInfo, true)
        val actionRequester = scanner.actionRequester
        val dispatcher = scanner.threatActionDispatcher
        // Application threats always go through the dispatcher. For other threats, the configured
        // on-demand action for the threat type is looked up first.
        if (threatInfo.isApplication) {
            dispatcher.requestAction(actionRequester as ThreatActionListener, initiator, threatInfo)
        } else {
            val action = (dispatcher as CleanActionResolver).getOnDemandAction(threatType)
            // With no on-demand action configured, the dispatcher is asked for one; otherwise the
            // listener is notified of the known action directly.
            if (action == null) {
                dispatcher.requestAction(actionRequester as ThreatActionListener, initiator, threatInfo)
            } else {
                (actionRequester as ThreatActionListener).notifyThreatAction(action, threatInfo, initiator, false)
            }
        }
    }

    /**
     * Starts the work-profile data activity with the "activities" extra set to true. IntentHelper
     * prepares the intent for launch from the owner's context. If no activity handles the action,
     * the failure is logged instead of propagated.
     */
    fun launchWorkProfileActivity() {
        val launchIntent = Intent("com.dorrarex.kes.SEND_DATA_TO_WORK_PROFILE_APP_INSTANCE_ACTION")
            .putExtra("activities", true)
        IntentHelper.ensureNewTask(owner.context, launchIntent)
        try {
            owner.context.startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            AppLog.error("L", e)
        }
    }

    companion object {
        /**
         * A null or empty name line returns the shared empty item without reading a timestamp
         * line, so the sender must omit it in that case. For lines "x" and "42", the result is an
         * entry named x with timestamp 42.
         */
        fun readTimedEntry(reader: BufferedReader): ProfileReportItem {
            val name = reader.readLine()
            if (name == null || name.isEmpty()) {
                return EmptyProfileReportItem.instance
            }
            val timestamp = reader.readLine().toLong()
            return ProfileReportEntry(name, timestamp)
        }

        /**
         * Reads a status name, a size line and then that many entry lines. Because the entries go
         * into a HashSet, duplicates collapse: size 3 with "a", "b", "a" yields {a, b}. An unknown
         * status name makes valueOf throw after all the entries have been read.
         */
        fun readAppControlState(reader: BufferedReader): AppResetResult {
            val statusName = reader.readLine()
            val size = reader.readLine().toInt()
            val entries = HashSet<String>()
            for (i in 0 until size) {
                entries.add(reader.readLine())
            }
            return AppResetResult(AppResetStatus.valueOf(statusName), entries)
        }

        /**
         * Builds the log text that saveStreamToFile writes when the temporary file cannot be
         * removed.
         */
        fun failedDeleteMessage(file: File): String {
            return "Failed to delete temporary file ${file.absolutePath}"
        }
    }
}
