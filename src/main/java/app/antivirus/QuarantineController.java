/*
 * Wraps the quarantine of the AntivirusImpl singleton behind the QuarantineStore interface, adding
 * logging, user notifications, usage reports and event posts. Every store operation posts a
 * QuarantineAction with its outcome to the shared event bus, and failures are logged to all sinks
 * of Logger2. Restoring is the most involved path: the object is restored straight to its folder,
 * or first into a private temporary folder and then copied out with plain streams, through the
 * Storage Access Framework, or handed to profile sync. The temporary folder is created once, in
 * the constructor, and every restore that uses it deletes its copy afterwards.
 */
package app.antivirus;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import app.camerablock.CompatUtils;
import app.core.FontResultCallback;
import app.logging.Logger2;
import app.log.LogSink;
import android.util.Pair;
import app.remote.PendingRequest;
import app.remote.RemoteStub;
import app.settings.BrowserSettings;
import app.silentmode.SilentModeInteractor;
import app.text.AlarmEventUtils;
import app.detection.DetectedObject;
import app.quarantine.QuarantineItem;
import app.util.SharedHelpers;
import app.util5.StreamUtils;

import com.dorrarex.view.StringResourceIds;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.evvania.antivirus.QuarantineEvent;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.ProfileSyncCommand;
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType;
import storage.sdcard.StorageVolumeChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stateless beyond the injected collaborators; each operation fetches AntivirusImpl.getInstance()
 * afresh rather than holding a reference.
 */
public final class QuarantineController implements QuarantineStore {
    public final Context context;
    public final QuarantineEventBus events;
    public final AndroidForWorkManager profileSync;
    public final SilentModeInteractor notifier;
    public final StorageVolumeChecker storage;
    /**
     * Staging folder inside the app's private files directory; quarantined objects are restored
     * here first and then copied or handed on.
     */
    public final File tempFolder;

    public QuarantineController(Context context, AndroidForWorkManager androidForWorkManager, StorageVolumeChecker storageVolumeChecker, SilentModeInteractor silentModeInteractor, QuarantineEventBus quarantineEventBus) {
        this.context = context;
        this.profileSync = androidForWorkManager;
        this.storage = storageVolumeChecker;
        this.notifier = silentModeInteractor;
        this.events = quarantineEventBus;
        // The folder is made only one level deep, since getFilesDir() already exists; a failed
        // mkdir is logged but does not stop construction.
        this.tempFolder = new File(context.getFilesDir(), "tmp_quarantine");
        if (!this.tempFolder.exists() && !this.tempFolder.mkdir()) {
            logWarn("U", "Failed to create temporary quarantine folder", null);
        }
    }

    // Passes a warning to every registered log sink.
    private static void logWarn(String tag, String message, Throwable throwable) {
        String resolvedTag = Logger2.tag(tag);
        Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
        while (iterator.hasNext()) {
            ((LogSink) iterator.next()).warn(resolvedTag, message, throwable);
        }
    }

    // Passes an error to every registered log sink.
    private static void logError(String tag, String message, Throwable throwable) {
        String resolvedTag = Logger2.tag(tag);
        Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
        while (iterator.hasNext()) {
            ((LogSink) iterator.next()).error(resolvedTag, message, throwable);
        }
    }

    /**
     * Restores one object by its objectId into the folder given as str and reports success as a
     * boolean. Only QuarantineException is caught and logged with the folder name; any other
     * exception reaches the caller.
     */
    public static boolean restoreToFolder(AntivirusImpl antivirusImpl, QuarantineItem quarantineItem, String str) {
        try {
            antivirusImpl.restoreFromQuarantine(quarantineItem.objectId, str);
            return true;
        } catch (QuarantineException e) {
            logError("U", SharedHelpers.concatStrings3("Failed to restore quarantine file to folder \"", str, "\""), e);
            return false;
        }
    }

    @Override // app.antivirus.QuarantineStore
    public final boolean contains(DetectedObject detectedObject) {
        // Lists entries by passing the current count to list, which caps the request at count
        // minus one, e.g. a count of 3 becomes getQuarantineEntries(2).
        for (QuarantineItem quarantineItem : list((int) size())) {
            // A match needs both the virus name and the full path to be equal as strings, with the
            // path built as folderPath + separator + fileName, e.g. "/sdcard/Download" and "x.apk"
            // give "/sdcard/Download/x.apk"; a folderPath ending in a separator never matches. The
            // first match is removed and remove's result is returned.
            if (detectedObject.getVirusName().equals(quarantineItem.virusName) && detectedObject.getFileFullPath().equals(quarantineItem.folderPath + File.separator + quarantineItem.fileName)) {
                return remove(quarantineItem);
            }
        }
        // Reached when the list is empty, listing failed, or no entry matched both fields.
        logWarn("U", "Failed to find quarantine object for removal: " + detectedObject.getVirusName() + ", " + detectedObject.getFileFullPath(), null);
        return false;
    }

    /**
     * Posts a successful Push event only after quarantineFile returns; on failure it logs, posts a
     * failed Push event and rethrows, so callers still see the exception.
     */
    @Override // app.antivirus.QuarantineStore
    public final void quarantine(DetectedObject detectedObject) throws QuarantineException {
        try {
            AntivirusImpl.getInstance().quarantineFile(detectedObject);
            this.events.postEvent(new QuarantineAction(QuarantineEvent.ActionType.Push, true));
        } catch (QuarantineException e) {
            logError("U", "Failed to put file to quarantine", e);
            this.events.postEvent(new QuarantineAction(QuarantineEvent.ActionType.Push, false));
            throw e;
        }
    }

    /**
     * Destroys one quarantined object by its objectId and always posts a Destroy event carrying
     * the item and the outcome.
     */
    @Override // app.antivirus.QuarantineStore
    public final boolean remove(QuarantineItem quarantineItem) {
        boolean removed;
        try {
            AntivirusImpl antivirusImpl = AntivirusImpl.getInstance();
            String objectId = quarantineItem.objectId;
            // The quarantine must be ready before it is accessed through the quarantine field.
            antivirusImpl.ensureQuarantineReady();
            // The result of scanFile for this objectId is turned into a QuarantineException when
            // it signals an error, which sends control to the catch below.
            AntivirusImpl.throwIfQuarantineError(antivirusImpl.quarantine.scanFile(objectId));
            removed = true;
        } catch (QuarantineException e) {
            logError("U", "Failed to remove object from quarantine", e);
            removed = false;
        }
        if (!removed) {
            // Only on failure: reports usage event 142 with the file name and shows a silent
            // notification with the destroy-failed text.
            BrowserSettings.reportEvent(142, quarantineItem.fileName);
            CompatUtils.showSilentNotification(this.context, this.notifier, StringResourceIds.quarantine_failed_to_destroy_object, 0);
        }
        this.events.postEvent(new QuarantineAction(QuarantineEvent.ActionType.Destroy, removed, quarantineItem));
        return removed;
    }

    /**
     * Sends a remote call with opcode 2 and blocks in awaitReply; the ClearAll event is posted
     * with success true once that call returns, and nothing here catches exceptions from it.
     */
    @Override // app.antivirus.QuarantineStore
    public final void clear() {
        AntivirusImpl antivirusImpl = AntivirusImpl.getInstance();
        antivirusImpl.ensureQuarantineReady();
        PendingRequest query = ((RemoteStub) antivirusImpl.quarantine.getField3()).createCall();
        query.setOpcode(2);
        query.awaitReply(null);
        this.events.postEvent(new QuarantineAction(QuarantineEvent.ActionType.ClearAll, true));
    }

    @Override // app.antivirus.QuarantineStore
    public final List<QuarantineItem> list(int i) {
        try {
            AntivirusImpl antivirusImpl = AntivirusImpl.getInstance();
            // The long count is narrowed to int here.
            int size = (int) antivirusImpl.getQuarantineCount();
            return size > 0 ? antivirusImpl.getQuarantineEntries(size <= i ? size - 1 : i) : Collections.emptyList();
        } catch (QuarantineException e) {
            logError("U", "Failed to list quarantine objects", e);
            return Collections.emptyList();
        }
    }

    @Override // app.antivirus.QuarantineStore
    public final long size() {
        try {
            return AntivirusImpl.getInstance().getQuarantineCount();
        } catch (QuarantineException e) {
            logError("U", "Failed to get quarantine objects count", e);
            return 0L;
        }
    }

    /**
     * Restores one object to its original folder, choosing a strategy from its name, the storage
     * type and the Android version. Each branch only sets restored; the failure report,
     * notification and Restore event are handled once at the end.
     */
    @Override // app.antivirus.QuarantineStore
    public final boolean restore(QuarantineItem quarantineItem) {
        boolean restored;
        String folderPath = quarantineItem.folderPath;
        File file = new File(folderPath, quarantineItem.fileName);
        // An existing file at the destination is never overwritten; that case goes to the final
        // else.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            // A missing parent covers both a deleted folder and removable storage that is no
            // longer mounted.
            if (parentFile == null || !parentFile.exists()) {
                logWarn("U", SharedHelpers.concatStrings3("Can't restore quarantine file to ", folderPath, " - parent folder doesn't exist or removable storage isn't present"), null);
                restored = false;
            } else {
                // Objects whose name starts with this marker are restored into the temporary folder and handed to profile sync
                final boolean hasProfileMarker = quarantineItem.fileName.charAt(0) == '\u0fc4';
                // The file name must be non-empty, since charAt(0) is read before this test.
                if (!hasProfileMarker) {
                    String absolutePath = file.getAbsolutePath();
                    boolean isRemovable = this.storage.isRemovable(absolutePath);
                    // On API 21 and 22 (Lollipop and Lollipop MR1), objects for removable storage
                    // are restored directly into their parent folder, skipping the temporary
                    // folder.
                    if (isRemovable && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {
                        String parent = file.getParent();
                        restored = parent != null ? restoreToFolder(AntivirusImpl.getInstance(), quarantineItem, parent) : false;
                    } else {
                        File parentFile2 = file.getParentFile();
                        // These two checks only matter for removable storage; on internal storage
                        // both are skipped and the temp-folder path follows.
                        if (isRemovable && parentFile2 == null) {
                            logWarn("U", "Can't restore quarantine file to " + file.getPath() + " - null parent file", null);
                            restored = false;
                        } else if (isRemovable && this.storage.needsSafAccess(parentFile2.getAbsolutePath())) {
                            logWarn("U", "Can't restore quarantine file to " + file.getPath() + " - no rights for removable storage modification", null);
                            restored = false;
                        } else if (!restoreToFolder(AntivirusImpl.getInstance(), quarantineItem, this.tempFolder.getAbsolutePath())) {
                            restored = false;
                        } else {
                            // The staged copy keeps the original file name inside the temporary
                            // folder.
                            final File file2 = new File(this.tempFolder, quarantineItem.fileName);
                            restored = false;
                            // Below API 23 (Marshmallow), or on non-removable storage, the
                            // destination is written with plain file streams; otherwise the copy
                            // goes through a document URI from the content resolver.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !isRemovable) {
                                try {
                                    final FileInputStream fileInputStream = new FileInputStream(file2);
                                    try {
                                        // Opens the destination with append false, so it is
                                        // created or truncated; restored becomes true only if copy
                                        // returns without throwing.
                                        final FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                                        try {
                                            StreamUtils.copy(fileInputStream, fileOutputStream);
                                            restored = true;
                                        } finally {
                                            StreamUtils.closeQuietly(fileOutputStream);
                                        }
                                    } finally {
                                        StreamUtils.closeQuietly(fileInputStream);
                                    }
                                } catch (IOException e) {
                                    logError("U", "Failed to copy quarantine file from \"" + file2.getAbsolutePath() + "\" to \"" + file.getAbsolutePath(), e);
                                    restored = false;
                                }
                            } else {
                                File parentFile3 = file.getParentFile();
                                if (parentFile3 != null) {
                                    String absolutePath2 = parentFile3.getAbsolutePath();
                                    final ContentResolver contentResolver = this.storage.contentResolver;
                                    // If the parent is not reported as removable here, restored
                                    // stays false and only the temporary file is cleaned up.
                                    if (this.storage.isRemovable(absolutePath2)) {
                                        // findTree looks up a document tree entry for the folder;
                                        // its second element is the tree URI used as the parent
                                        // document.
                                        Pair treeEntry = this.storage.sdCardResolver.findTree(absolutePath2);
                                        if (treeEntry == null) {
                                            logWarn("b", "Failed to copy file to removable storage - no permission to modify destination folder", null);
                                        } else {
                                            Uri uri = (Uri) treeEntry.second;
                                            String name = file2.getName();
                                            try {
                                                // Creates the document with an empty MIME type and
                                                // the staged file's name; the returned URI replaces
                                                // the tree URI as the copy target.
                                                uri = DocumentsContract.createDocument(contentResolver, uri, "", name);
                                            } catch (IllegalArgumentException e) {
                                                // The document may already exist, so look it up among the folder's children
                                                Uri existingUri = null;
                                                Cursor cursor = null;
                                                try {
                                                    // Lists the children of the tree's root document,
                                                    // filtered by display name.
                                                    Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
                                                    cursor = contentResolver.query(childrenUri, new String[]{"document_id", "_display_name"}, "_display_name = ?", new String[]{name}, null);
                                                    if (cursor != null && cursor.moveToFirst()) {
                                                        do {
                                                            // The loop re-checks each row's name, so only an
                                                            // exact match is taken even if the provider ignores
                                                            // the selection.
                                                            if (cursor.getString(1).equals(name)) {
                                                                existingUri = DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0));
                                                                break;
                                                            }
                                                        } while (cursor.moveToNext());
                                                        cursor.close();
                                                    } else {
                                                        logWarn("b", "cursor is null or empty for " + name, null);
                                                    }
                                                } catch (Exception e2) {
                                                    logWarn("b", "Failed to get URI of a created directory item ", e2);
                                                } finally {
                                                    FontResultCallback.closeQuietly(cursor);
                                                }
                                                // Stays null when no child matched or the lookup
                                                // threw, which the null check below turns into a
                                                // logged failure.
                                                uri = existingUri;
                                            } catch (FileNotFoundException e) {
                                                logError("b", "Got an exception when tried to create a file on removable storage", e);
                                                // Clearing the URI routes this case to the same
                                                // failure message as a missing document.
                                                uri = null;
                                            }
                                            if (uri == null) {
                                                logWarn("b", "Failed to create a file on removable storage", null);
                                            } else {
                                                // Both streams are closed by try-with-resources;
                                                // openOutputStream may return null, which is checked
                                                // before copying.
                                                try (InputStream inputStream = new FileInputStream(file2); OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                                                    if (outputStream == null) {
                                                        logWarn("b", "Failed to copy file to removable storage - cannot open destination file", null);
                                                    } else {
                                                        StreamUtils.copy(inputStream, outputStream);
                                                        restored = true;
                                                    }
                                                } catch (IOException e3) {
                                                    // Closing the streams may still fail after the copy
                                                    restored = false;
                                                    logError("b", "Failed to copy file to removable storage", e3);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    logError("U", "FAILED to move" + file + "from TmpFolder", null);
                                }
                            }
                            // Runs whenever staging succeeded, whether or not the copy worked, so
                            // the temporary folder does not keep restored objects; a failed delete
                            // only warns.
                            if (!file2.delete()) {
                                logWarn("U", "Failed to delete temporary quarantine file \"" + file2.getAbsolutePath() + "\"", null);
                            }
                        }
                    }
                } else {
                    AntivirusImpl antivirusImpl = AntivirusImpl.getInstance();
                    String absolutePath = this.tempFolder.getAbsolutePath();
                    // Objects carrying the marker are always staged in the temporary folder,
                    // whatever storage their folder is on.
                    if (!restoreToFolder(antivirusImpl, quarantineItem, absolutePath)) {
                        restored = false;
                    } else {
                        // The item is changed in place to point at the temporary folder before it
                        // is sent, so profile sync and the final Restore event both see the
                        // temporary location.
                        quarantineItem.folderPath = absolutePath;
                        ProfileSyncCommand command = new ProfileSyncCommand(ProfileSyncCommandType.RestoreFromQuarantine, false);
                        this.profileSync.commandQueue.send(command, quarantineItem);
                        // Waits until the command has been sent before the staged file is deleted
                        // below.
                        command.awaitSent();
                        File file2 = new File(this.tempFolder, quarantineItem.fileName);
                        if (!file2.delete()) {
                            logWarn("U", "Failed to delete temporary quarantine file \"" + file2.getAbsolutePath() + "\"", null);
                        }
                        // Counted as restored once the command is sent, even if deleting the
                        // temporary file failed.
                        restored = true;
                    }
                }
            }
        } else {
            logWarn("U", SharedHelpers.concatStrings3("Can't restore quarantine file to ", folderPath, " - file already exists"), null);
            restored = false;
        }
        if (!restored) {
            // Reports usage event 141 with the original path built from the local folderPath, e.g.
            // "/sdcard/Download" + "/" + "x.apk", then shows the restore-failed notification.
            BrowserSettings.reportEvent(141, AlarmEventUtils.newBuilder(folderPath).append(File.separator).append(quarantineItem.fileName).toString());
            CompatUtils.showSilentNotification(this.context, this.notifier, StringResourceIds.quarantine_failed_to_restore_object, 0);
        }
        // Posted on every path, success or failure, with the item as it stands after any
        // folderPath change.
        this.events.postEvent(new QuarantineAction(QuarantineEvent.ActionType.Restore, restored, quarantineItem));
        return restored;
    }
}
