/*
 * Downloads the files named in the file delivery settings over a remote connection into the
 * personal profile, the work profile or both. It records what was loaded in PolicyFileRepository
 * and deletes previously loaded files on reset. saveFiles checks shouldSaveFiles and builds one
 * writer per allowed target with createWriters. saveFileToSystem then fetches file info, skips
 * unchanged files, seeks each writer and streams the content through writeToFiles. A file joins
 * the stored list only when every writer created for it succeeded, and failures are reported per
 * target through the matching reports sender. Two preference flags remember which targets the last
 * saving run used; deleteFiles relies on them. resetLoadedFiles, saveFiles and shouldSaveFiles
 * synchronize on this instance.
 */
package com.evvania.files

import app.certs.FileConnection
import app.factories.PolicyFileWriterFactory
import app.factories.WorkProfileFileWriter
import app.io.closeSafely
import app.license.LicenseController
import app.license.LicenseManager
import app.log.AppLog
import app.ui.details.CorporateFileDownloadDetails
import app.ui.details.PersonalFileDownloadDetails
import app.ui.details.ReportsSender
import app.util4.AppUtils
import commands.file.BufferedRemoteStream
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProvisioningApi
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.files.reports.DeleteErrorType
import com.evvania.files.reports.DeleteResult
import com.evvania.files.reports.DownloadErrorType
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.file.KscFileData
import com.evvania.licensing.LicensedAction
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.Tag
import kotlin.math.min

/**
 * Менеджер для сохранения файлов.
 */
internal class PolicyFileSaver(
    internal val settings: SettingsProvider,
    internal val repository: PolicyFileRepository,
    private val licenseController: LicenseController,
    private val permissionChecker: PermissionListener,
    private val fileWriterProvider: PolicyFileWriterFactory,
    private val policyFileRemover: PolicyFileDeleter,
    private val personalProfileReportsSender: PersonalFileDownloadDetails,
    private val workProfileReportsSender: CorporateFileDownloadDetails,
    private val workProfileUtils: ProvisioningApi,
) {

    /**
     * Deletes every recorded file from the targets the last saving run used, then clears the list
     * and both flags. The flags must be reset only after deleteFiles, because deleteFiles reads
     * them.
     */
    @Synchronized
    fun resetLoadedFiles() {
        deleteFiles(
            files = repository.getLoadedFiles()
        )
        repository.saveLoadedFiles(emptySet())
        repository.prefs.prefs.edit()
            .putBoolean(IS_FILES_SAVED_TO_PERSONAL_PROFILE_LAST_TIME, false)
            .putBoolean(IS_FILES_SAVED_TO_WORK_PROFILE_LAST_TIME, false)
            .apply()
    }

    @Synchronized
    fun saveFiles(connection: FileConnection) {
        // Returns without touching the connection when the profile state, the file lists or the
        // license rule out saving.
        if (!shouldSaveFiles()) {
            return
        }

        val androidForWorkSettings = settings.androidForWorkSettings
        val fileDeliverySettings = settings.fileDeliverySettings
        val filesToDownload = fileDeliverySettings.filesToDownload

        // Personal is skipped only when the work profile is enabled and personal downloads are
        // off. Enabled with personal off gives personal false, work true; disabled gives personal
        // true, work false; enabled with personal on gives both.
        val shouldSaveFilesToPersonalProfile =
            !(androidForWorkSettings.isProfileEnabled && !androidForWorkSettings.isDownloadFilesInPersonalProfile)

        val shouldSaveFilesToWorkProfile = androidForWorkSettings.isProfileEnabled

        // Read before connecting so the failure path and the unchanged-file check both compare
        // against the stored list.
        val loadedFiles = repository.getLoadedFiles()

        // On connect failure, only configured files with no stored entry of an equal model get a
        // GetFileInfoFailed report, once per active target. Files already loaded stay silent.
        if (!connection.connect()) {
            (filesToDownload - loadedFiles.map { it.policyFileModel }.toSet())
                .forEach {
                    if (shouldSaveFilesToWorkProfile) workProfileReportsSender.reportDownloadError(
                        it.name,
                        DownloadErrorType.GetFileInfoFailed
                    )
                    if (shouldSaveFilesToPersonalProfile) personalProfileReportsSender.reportDownloadError(
                        it.name,
                        DownloadErrorType.GetFileInfoFailed
                    )
                }
            return
        }

        // Each file gets fresh writers, closed right after its transfer whatever the outcome. Null
        // results (no writers, failed, unchanged) are dropped.
        val successfulDownloaded = filesToDownload.map { policyFileModel ->
            val writers = createWriters(
                policyFileModel,
                shouldSaveFilesToPersonalProfile,
                shouldSaveFilesToWorkProfile
            )
            val fileInfo = saveFileToSystem(
                policyFileModel,
                connection,
                writers,
                loadedFiles
            )
            writers.forEach { it.first.closeSafely() }
            fileInfo
        }.filterNotNull()

        connection.close()

        // Stored entries are kept and the new ones unioned in, since unchanged files return null
        // and would otherwise vanish from the list. The flags are written only when something new
        // was saved, so they describe the last run that wrote files.
        if (successfulDownloaded.isNotEmpty()) {
            repository.saveLoadedFiles(loadedFiles + successfulDownloaded)
            repository.prefs.prefs.edit()
                .putBoolean(
                    IS_FILES_SAVED_TO_PERSONAL_PROFILE_LAST_TIME,
                    shouldSaveFilesToPersonalProfile
                )
                .putBoolean(
                    IS_FILES_SAVED_TO_WORK_PROFILE_LAST_TIME,
                    shouldSaveFilesToWorkProfile
                )
                .apply()
        }
    }

    /**
     * For each file, deletes on the personal side and then the work side, each only if its flag
     * from the last saving run is set. Every attempt ends in either a success event or a delete
     * error on that side's sender.
     */
    internal fun deleteFiles(files: Collection<LoadedFileInfo>) {
        files.forEach { loadedFile ->

            if (repository.prefs.prefs.getBoolean(
                    IS_FILES_SAVED_TO_PERSONAL_PROFILE_LAST_TIME,
                    false
                )
            ) {
                // NoPermission maps to DeleteErrorType.NoPermission; any other non-success result
                // is reported as FileDoesNotExist.
                when (val deleteResult = policyFileRemover.deleteFile(loadedFile.policyFileModel)) {
                    // 16409 — событие об успешном удалении файла
                    DeleteResult.Success -> personalProfileReportsSender.eventSender.sendEvent(
                        16409,
                        loadedFile.policyFileModel.name,
                        personalProfileReportsSender.text
                    )
                    else -> personalProfileReportsSender.reportDeleteError(
                        content = loadedFile.policyFileModel.name,
                        errorCode = if (deleteResult == DeleteResult.NoPermission) {
                            DeleteErrorType.NoPermission
                        } else {
                            DeleteErrorType.FileDoesNotExist
                        },
                    )
                }
            }

            if (repository.prefs.prefs.getBoolean(
                    IS_FILES_SAVED_TO_WORK_PROFILE_LAST_TIME,
                    false
                )
            ) {
                val connector = policyFileRemover.connector
                // Without a created work profile nothing is deleted there, yet the outcome counts
                // as Success and the success event is still sent.
                val deleteFileResult =
                    if (!(connector.get() as AndroidForWorkManager).settings.androidForWorkSettings.isProfileCreated) {
                        DeleteResult.Success
                    } else {
                        (connector.get() as AndroidForWorkManager).deleteFile(
                            loadedFile.policyFileModel,
                        )
                    }

                // Same result mapping as the personal side, sent through the work profile sender.
                when (deleteFileResult) {
                    // 16409 — событие об успешном удалении файла
                    DeleteResult.Success -> workProfileReportsSender.eventSender.sendEvent(
                        16409,
                        loadedFile.policyFileModel.name,
                        workProfileReportsSender.text
                    )
                    else -> workProfileReportsSender.reportDeleteError(
                        content = loadedFile.policyFileModel.name,
                        errorCode = if (deleteFileResult == DeleteResult.NoPermission) {
                            DeleteErrorType.NoPermission
                        } else {
                            DeleteErrorType.FileDoesNotExist
                        },
                    )
                }
            }
        }
    }

    /**
     * Builds the writer and sender pairs for one file, work profile first and personal second.
     * Every target that cannot get a writer reports its own download error here and is left out,
     * so an empty list means the active targets were already handled.
     */
    private fun createWriters(
        policyFileModel: PolicyFileModel,
        shouldSaveFilesToPersonalProfile: Boolean,
        shouldSaveFilesToWorkProfile: Boolean
    ): ArrayList<Pair<FileHandle, ReportsSender>> =
        ArrayList<Pair<FileHandle, ReportsSender>>().apply {
            with(fileWriterProvider) {
                if (shouldSaveFilesToWorkProfile) {
                    // Missing work profile file permission reports NoPermission instead of opening
                    // a writer.
                    if (!(permissionChecker as DefaultPermissionChecker).isTagGranted(Tag.WorkProfileFilePermission)) {
                        val tag = AppLog.formatTag(TAG)
                        AppLog.getInstance().sinks.forEach {
                            it.warn(tag, "permissions not granted for save files from sc", null)
                        }
                        workProfileReportsSender.reportDownloadError(
                            content = policyFileModel.name,
                            errorCode = DownloadErrorType.NoPermission,
                        )
                    } else {
                        val privateSpaceApplicationsManager =
                            workProfileConnector.get() as AndroidForWorkManager
                        // A work profile that is enabled but not yet created yields no handle and
                        // a WorkProfileNotCreated report.
                        val fileHandle =
                            if (!privateSpaceApplicationsManager.settings.androidForWorkSettings.isProfileCreated) {
                                val message = "work profile is not created: " + policyFileModel.name
                                val writerTag = AppLog.formatTag("b")
                                AppLog.getInstance().sinks.forEach {
                                    it.info(writerTag, message, null)
                                }
                                null
                            } else {
                                WorkProfileFileWriter(policyFileModel, privateSpaceApplicationsManager)
                            }
                        when (fileHandle) {
                            null -> workProfileReportsSender.reportDownloadError(
                                content = policyFileModel.name,
                                errorCode = DownloadErrorType.WorkProfileNotCreated,
                            )
                            else -> add(Pair(fileHandle, workProfileReportsSender))
                        }
                    }

                    if (isEmpty()) {
                        // если не удалось открыть файл на воркпрофиле, то и на sd card тоже не открываем.
                        // работа с файлом и так остановлена
                        return@apply
                    }
                }

                // Reached only when the work step added a writer or the work profile is not a
                // target; the personal side then needs Storage permission.
                if (shouldSaveFilesToPersonalProfile) {
                    if (!(permissionChecker as DefaultPermissionChecker).isTagGranted(Tag.Storage)) {
                        val tag = AppLog.formatTag(TAG)
                        AppLog.getInstance().sinks.forEach {
                            it.warn(tag, "permissions not granted for save files from sc", null)
                        }
                        personalProfileReportsSender.reportDownloadError(
                            content = policyFileModel.name,
                            errorCode = DownloadErrorType.NoPermission,
                        )
                    } else {
                        // A null writer from createWriter is reported as FailedCreateFile.
                        val result = createWriter(policyFileModel)
                        if (result != null) {
                            add(Pair(result, personalProfileReportsSender))
                        } else {
                            personalProfileReportsSender.reportDownloadError(
                                content = policyFileModel.name,
                                errorCode = DownloadErrorType.FailedCreateFile,
                            )
                        }
                    }
                }
            }
        }

    /**
     * True only when all three hold: the work profile is disabled, or created without a pending
     * file permission; there is something to download or delete; and the license allows
     * PolicyFileManagement. For example, an enabled but uncreated profile gives false.
     */
    @Synchronized
    internal fun shouldSaveFiles(): Boolean {
        val androidForWorkSettings = settings.androidForWorkSettings
        val isProfileEnabled = androidForWorkSettings.isProfileEnabled
        val isInContainer = androidForWorkSettings.isProfileCreated &&
                (workProfileUtils as ProvisioningHelper).let {
                    !ProvisioningHelper.isFilePermissionRequired(it.settings, it.profileState)
                }

        return (!isProfileEnabled || isInContainer) &&
                (settings.fileDeliverySettings.filesToDownload.isNotEmpty() ||
                        repository.getLoadedFiles().isNotEmpty()) &&
                (licenseController as LicenseManager).licenseInfo.isAllowed(LicensedAction.PolicyFileManagement)
    }

    private companion object {
        /**
         * Keys of the flags that deleteFiles reads to decide where to delete.
         */
        const val IS_FILES_SAVED_TO_PERSONAL_PROFILE_LAST_TIME =
            "isFilesSavedToPersonalProfileLastTime"
        const val IS_FILES_SAVED_TO_WORK_PROFILE_LAST_TIME = "isFilesSavedToWorkProfileLastTime"
        const val NO_FLAGS = 0
        const val TAG = "c"
        const val MAX_BUFFER_SIZE = 1024 * 1024

        /**
         * Transfers one file to all given writers and returns its record only if every writer
         * finished. It returns null when there are no writers, the info cannot be fetched, the
         * file is unchanged, or any writer failed.
         */
        private fun saveFileToSystem(
            policyFileModel: PolicyFileModel,
            connection: FileConnection,
            writers: ArrayList<Pair<FileHandle, ReportsSender>>,
            files: Set<LoadedFileInfo>,
        ): LoadedFileInfo? {

            // createWriters has already reported why no writer exists.
            if (writers.isEmpty()) return null

            // Working copy: failing writers are removed from it, while writers keeps the full set
            // for the final comparison.
            val openWriter = ArrayList(writers)

            // Failures here, including a null connection, become a failed Result rather than a
            // thrown exception.
            val fileSizeAndDate = runCatching {
                val fileId = policyFileModel.id
                // для одного fileId используется один и тот же дескриптор KscFile из openFiles,
                // поэтому обращение к нему синхронизировано по connection.
                synchronized(connection) {
                    // File info is fetched once per id and then reused from connection.openFiles.
                    val kscFile = connection.openFiles.getOrPut(fileId) {
                        AppUtils.fetchFileInfo(
                            fileId,
                            KscFileData.Category.AdminLoadedFile,
                            connection.connection!!,
                        )
                    }
                    FileSizeAndDate(size = kscFile.size, createdDate = kscFile.createdDate)
                }
            }
            // A fetch failure is reported only for files never loaded before. A previously loaded
            // file fails silently and keeps its old record.
            if (fileSizeAndDate.isFailure && files.none { it.policyFileModel == policyFileModel }) {
                openWriter.forEach { (_, writeReporter) ->
                    writeReporter.reportDownloadError(policyFileModel.name, DownloadErrorType.GetFileInfoFailed)
                }
            }

            return fileSizeAndDate.getOrNull()?.let { fileInfo ->
                val loadedFileInfo = LoadedFileInfo(
                    policyFileModel = policyFileModel,
                    createdDate = fileInfo.createdDate,
                    size = fileInfo.size
                )
                runCatching {
                    // Same model, date and size as a stored entry means the file is unchanged.
                    // This return leaves saveFileToSystem with null and nothing is written.
                    if (loadedFileInfo in files) {
                        // файл загружен и не изменен, его не надо больше грузить
                        return null
                    }

                    // Writers that are not open report FailedCreateFile, and a failed seek to the
                    // file size reports NotEnoughSpace, both before any data is read.
                    openWriter.removeAll { (writeStream, writeReporter) ->
                        if (!writeStream.isOpen) {
                            writeReporter.reportDownloadError(policyFileModel.name, DownloadErrorType.FailedCreateFile)
                            return@removeAll true
                        }
                        if (!writeStream.seek(fileInfo.size)) {
                            writeReporter.reportDownloadError(policyFileModel.name, DownloadErrorType.NotEnoughSpace)
                            return@removeAll true
                        }
                        false
                    }
                    if (openWriter.isEmpty()) {
                        return null
                    }

                    // The reader is opened only once at least one writer is ready; writeToFiles
                    // closes it.
                    val fileReader = connection.openFile(policyFileModel.id)

                    writeToFiles(fileReader, openWriter, loadedFileInfo)

                    // Success events go only to writers that survived the whole transfer, each
                    // with its own path.
                    openWriter.forEach { (writeStream, writeReporter) ->
                        // 16406 — событие об успешной загрузке файла
                        writeReporter.eventSender.sendEvent(
                            16406,
                            policyFileModel.name,
                            writeStream.path,
                            writeReporter.text
                        )
                    }
                }.onFailure { exception ->
                    AppLog.errorLazy(TAG) { "failed to save file $policyFileModel: $exception" }
                    // Any exception in this block, including from openFile, reports
                    // GetFileChunkFailed to the remaining writers. Clearing the list makes the
                    // check below return null.
                    openWriter.forEach { (_, writeReporter) ->
                        writeReporter.reportDownloadError(policyFileModel.name, DownloadErrorType.GetFileChunkFailed)
                    }
                    openWriter.clear()
                }
                // Any dropped writer makes the whole file count as not loaded, so the next run
                // downloads it again for every target. For example, two writers with one failed
                // write leave sizes 2 and 1, so this returns null although the other target
                // already got its success event. Dropped streams are flushed here; closing happens
                // in saveFiles.
                if (writers.size != openWriter.size) {
                    // всегда так закрываем, если файл не открылся
                    AppLog.debugLazy(TAG) { "writers: $writers, open writers: $openWriter" }
                    val openedStream = openWriter.map { it.first }
                    val allStream = writers.map { it.first }
                    allStream.filter { it !in openedStream }
                        .forEach { it.flush() }

                    return null
                }
                loadedFileInfo
            }
        }

        /**
         * Streams the remote content chunk by chunk into every remaining writer, removing writers
         * as they fail. The caller learns of failures only from the shrunken list.
         */
        private fun writeToFiles(
            fileReader: BufferedRemoteStream,
            openWriter: ArrayList<Pair<FileHandle, ReportsSender>>,
            loadedFileInfo: LoadedFileInfo
        ) {
            try {
                // The buffer is the file size capped at MAX_BUFFER_SIZE. A 300000-byte file uses
                // one 300000-byte buffer; a 5 MiB file reuses a 1 MiB buffer for about five reads.
                val bufferSize = min(loadedFileInfo.size.toInt(), MAX_BUFFER_SIZE)
                val buffer = ByteArray(bufferSize)
                var readCount = fileReader.read(buffer)
                // Stops at end of stream or once every writer has failed, so reading ends early
                // when no target is left.
                while (readCount > 0 && openWriter.isNotEmpty()) {
                    // Each chunk goes to every writer in order. A failed write reports
                    // FailedCreateFile and drops that writer for the rest of the file.
                    openWriter.removeAll { (writeStream, writeReporter) ->
                        if (!writeStream.write(readCount, buffer)) {
                            writeReporter.reportDownloadError(loadedFileInfo.policyFileModel.name, DownloadErrorType.FailedCreateFile)
                            return@removeAll true
                        }
                        false
                    }
                    readCount = fileReader.read(buffer)
                }
            } catch (ex: Exception) {
                AppLog.error(TAG, ex)
                // A read or write exception reports GetFileChunkFailed to all writers still
                // present and empties the list, which the caller sees as a failed file.
                openWriter.removeAll { (_, writeReporter) ->
                    writeReporter.reportDownloadError(loadedFileInfo.policyFileModel.name, DownloadErrorType.GetFileChunkFailed)
                    return@removeAll true
                }
            } finally {
                // The reader is closed on every path, including after an exception.
                fileReader.closeSafely()
            }
        }
    }
}
