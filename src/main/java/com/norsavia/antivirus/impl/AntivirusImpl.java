/*
 * Implements the anti-virus facade that an application calls to start scanning, load virus bases,
 * keep a quarantine and run a real-time file monitor. initialize must run first. It sets up the
 * context, signatures, bases, quarantine, URL checker, monitor and statistics, and only then sets
 * CoreUtils.enabled, which checkInitialized tests at the top of many public methods. Quarantine
 * work goes through ComponentHolder as remote calls built with PendingRequest: a command code and
 * its arguments are written, the reply is awaited, and its integer status becomes an exception in
 * throwIfQuarantineError. Monitor modes are read and changed under FileMonitorHolder's lock, so
 * the running FileMonitor and the cached modes stay in step. Threat notices go to the threat
 * listener and the monitor event listener, both swapped under threatListenerLock.
 */
package com.norsavia.antivirus.impl;

import app.command.CommandContext;

import app.scheduler.StatisticsScheduler;

import app.sync.WorkProfileTask;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.UserManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.system.Os;
import android.system.StructStatVfs;
import android.text.TextUtils;
import android.util.Pair;

import com.dorrarex.perftools.PerformanceConfigurator;
import com.norsavia.SdkBase;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.QuarantineExceptionReason;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.antivirus.AntivirusConfigurator;
import com.norsavia.internal.cloudrequests.CloudRequestsConfigurator;
import com.norsavia.internal.cloudrequests.CloudStatisticType;
import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.settings.Settings2;
import com.norsavia.shared.SdkUtils;
import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.ComponentType;
import com.norsavia.updater.impl.UnpackEntriesType;
import com.norsavia.urlchecker.ComponentHost;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import B3.AvEngine;

import accessibility2.ComponentHolder;

import alerts.ThreatAlertDispatcher;
import alerts.ThreatAlertListener;

import antivirus.memory.MemoryGuard;

import app.antivirus3.AntivirusApi;
import app.antivirus3.AntivirusHolder;
import app.antivirus3.AppPackageInfo;
import app.antivirus3.DetectedThreat;
import app.antivirus3.LockerReportsTracker;
import app.antivirus3.FileSizeCache;
import app.antivirus3.ProcessKiller;
import app.antivirus3.RecordListParser;
import app.antivirus3.ThreatClassifier;
import app.antivirus3.UriPaths;

import app.daldavik.ScanHelper;
import app.core2.StorePath;
import app.install.AppInstallationMonitor;
import app.messaging.NotificationHelper;
import app.remote.PendingRequest;
import app.remote.RemoteHost;
import app.remote.RemoteStub;
import app.scheduler.CoreUtils;
import app.sdk.FilePopularityConfig;
import app.sms.Lifecycle;
import app.storage.StorageUtils;
import app.storage.observer.FileMonitor;
import app.storage.observer.FileMonitorHolder;
import app.storage.observer.MonitorInterface;
import app.storage.observer.TreeUriRegistry;
import app.text.AlarmEventUtils;
import app.updater2.ByteBufferHandler;
import app.util4.AppUtils;
import config.ConfigSource;
import app.strings.StringUtils2;
import app.status.ConfigFileNames;
import nativeio.NativeEntry;
import fenvoro.crypto.SimWhiteListState;
import app.scanner.BasesInfo;
import app.detection.DetectedObject;
import app.quarantine.QuarantineItem;
import app.results.QuarantineListEntry;
import monitoring.ThreatListener;
import usagestats.UsageSenderRegistry;

/**
 * One shared instance is built lazily by getInstance. It serves as AntivirusHolder,
 * MonitorInterface, AntivirusApi and Lifecycle at once, and is handed as `this` to
 * FileMonitorHolder, ScannerPool, SimWhiteListState, WorkProfileTask and ProcessKiller.
 */
public final class AntivirusImpl implements AntivirusHolder, MonitorInterface, AntivirusApi, Lifecycle {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object.
     */
    public static volatile AntivirusImpl instance;
    /**
     * Guards threatListener and monitorEventListener together, so notifyThreatDetected reads both
     * as one consistent pair.
     */
    public final Object threatListenerLock;
    /**
     * The application's signing certificates, read in initialize and passed to each scanner that
     * createScanner and createServerScanner build; reloadIfSignaturesOutdated can replace them.
     */
    public Signature[] signatures;
    /**
     * Filled in by initialize from the engine holder's secondary slot, then passed to scanners,
     * the URL checker, the quarantine, the monitor and the memory guard.
     */
    public StorePath sdkEnvironment;
    public String appKey;
    /**
     * Filled in by initialize from the engine holder's primary slot and used to build every
     * engine-backed component here.
     */
    public AvEngine basesConfig;
    public ThreatListener threatListener;
    /**
     * In this file it is only entered with an empty body, by awaitStateLock and
     * awaitStateLockRelease, so those calls just wait until any other holder of it lets go.
     */
    public final Object stateLock;
    public final long timeout;
    /**
     * Null until initialize creates it, and null again after release; ensureQuarantineReady throws
     * while it is null.
     */
    public ComponentHolder quarantine;
    /**
     * Set in initialize and cleared by release. Methods copy it into a local first, so one call
     * works on a single holder even if release runs meanwhile.
     */
    public volatile FileMonitorHolder monitor;
    /**
     * Paths are recorded here when restored or quarantined. quarantineFile returns early for a
     * path whose cache entry is still valid, and enabling the monitor empties the cache.
     */
    public final FileSizeCache scanCache;
    /**
     * Created on first use by getScanManager with double-checked locking; volatile for the same
     * reason as instance.
     */
    public volatile ScannerPool scanManager;
    /**
     * Built once in getUrlChecker under this object's monitor, and published only after the
     * installed-application list has been handed to it.
     */
    public volatile ComponentHost urlChecker;
    public Context context;
    /**
     * Computed once when the class loads; deletePath uses it as its API 23 test.
     */
    public static final boolean isApi23OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /**
     * One minute, that is 60000 ms.
     */
    public static final long DEFAULT_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(1);
    /**
     * Created in initialize with argument 0 and registered with the cloud request configurator
     * only when its setting is on.
     */
    public volatile StatisticsScheduler popularityStatistic;
    public StatisticsScheduler overlapStatistic;
    public SimWhiteListState cloudScanHandler;
    /**
     * Created once, in the first initialize; later initializations find it non-null and keep it.
     */
    public MemoryGuard scannerCacheManager;

    /**
     * Builds only the locks and the scan cache; all engine state stays unset until initialize.
     */
    public AntivirusImpl() {
        this.threatListenerLock = new Object();
        this.stateLock = new Object();
        new Handler(Looper.getMainLooper());
        this.timeout = DEFAULT_TIMEOUT_MS;
        this.scanCache = new FileSizeCache();
    }

    /**
     * Throws when the anti-virus is not initialized or the SDK licence does not allow its use.
     */
    public static void checkLicense() throws com.norsavia.license.SdkLicenseViolationException {
        // The initialization check comes first, so an uninitialized SDK gets an
        // IllegalStateException before any licence check runs.
        checkInitialized();
        com.norsavia.license.LicenseChecker.check();
    }

    public static void checkInitialized() {
        // CoreUtils.enabled is set only at the very end of initialize, so a call made while
        // initialize is still running fails here too.
        if (!CoreUtils.enabled) {
            throw new IllegalStateException("Antivirus is not initialized");
        }
    }

    /**
     * Maps a native status to the caller's outcome. 0 returns normally, 28 becomes a
     * QuarantineException with reason NotEnoughDiskSpace, and -6 becomes an unchecked
     * IllegalArgumentException. Any other value, such as the -3 that callers use when a reply has
     * no payload, becomes a generic QuarantineException whose message carries the code.
     */
    public static void throwIfQuarantineError(int statusCode) throws QuarantineException {
        switch (statusCode) {
            case 0:
                return;
            case 28:
                throw new QuarantineException("Quarantine operation failed: not enough disk space", QuarantineExceptionReason.NotEnoughDiskSpace);
            case -6:
                throw new IllegalArgumentException();
            default:
                throw new QuarantineException(AlarmEventUtils.appendInt(statusCode, "Quarantine operation failed: internal error code: "));
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static AntivirusImpl getInstance() {
        if (instance == null) {
            synchronized (AntivirusImpl.class) {
                if (instance == null) {
                    instance = new AntivirusImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Builds an ACTION_DELETE intent for a package: URI. The uninstall-for-all-users extra is
     * added only when the current user is the owner. On API 23 and later that means the system
     * user; before that, user serial number 0 counts as the owner. If no UserManager is available,
     * the owner is assumed. The caller must add FLAG_ACTIVITY_NEW_TASK when starting it from a
     * non-activity context, as uninstallPackage does.
     */
    public static Intent createUninstallIntent(String packageName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DELETE");
        Uri packageURI = Uri.fromParts("package", packageName, null);
        Context context = SdkBase.getContext();
        UserManager userManager = (UserManager) context.getSystemService("user");
        boolean isOwnerUser = true;
        if (userManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isOwnerUser = userManager.isSystemUser();
            } else {
                long userSerialNumber = userManager.getSerialNumberForUser(android.os.Process.myUserHandle());
                isOwnerUser = userSerialNumber == 0;
            }
        }

        if (isOwnerUser) {
            intent.putExtra("android.intent.extra.UNINSTALL_ALL_USERS", true);
        }
        intent.setData(packageURI);
        return intent;
    }

    /**
     * Sets uploadEnabled, marking settings dirty only when the flag actually changes, flushes
     * them, and then always throws. It never returns normally, so callers can treat the call as
     * the end of their path. loadBases clears the same flag only after a successful load.
     */
    public static void revertBasesAndThrow(Settings2 settings, String bases, String message) {
        if (!settings.uploadEnabled) {
            settings.uploadEnabled = true;
            settings.dirty = true;
        }
        settings.flush();
        throw new IllegalStateException("Can't load bases (already reverted to default) from " + bases + ", " + message);
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * directory that still has entries. A path that does not exist counts as deleted. The first
     * child that cannot be removed stops the walk and returns false, leaving later siblings in
     * place. listFiles returns null for a plain file or on an I/O error, and the loop skips that
     * case.
     */
    public static boolean deleteRecursively(Context context, File file) {
        if (!file.exists())
            return true;

        File[] children = file.listFiles();

        if (children != null && children.length > 0) {
            for (File child : children) {
                if (!deleteRecursively(context, child))
                    return false;
            }
        }

        // A plain delete is tried first; the MediaStore route below runs only when it fails.
        boolean deleted = file.delete();

        // Looks up the external Files table for a row whose DATA column equals the absolute path.
        // With no row, one is inserted so there is a URI to delete through. With rows, the first
        // row's id is used only if its path matches exactly.
        if (!deleted) {
            String path = file.getAbsolutePath();
            Uri uri = null;

            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();

                if (resolver != null) {
                    Uri filesUri = MediaStore.Files.getContentUri("external");

                    cursor = resolver
                            .query(
                                    filesUri,
                                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA},
                                    MediaStore.Files.FileColumns.DATA + " = ? ",
                                    new String[]{path},
                                    MediaStore.Files.FileColumns._ID);

                    if (cursor != null) {
                        if (cursor.getCount() <= 0) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Files.FileColumns.DATA, path);
                            uri = resolver.insert(filesUri, values);
                        } else {
                            cursor.moveToFirst();
                            int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                            int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                            String foundPath = cursor.getString(pathIndex);

                            if (TextUtils.equals(foundPath, path)) {
                                long id = cursor.getLong(idIndex);
                                uri = MediaStore.Files.getContentUri("external", id);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure during the lookup clears the URI, so the resolver delete is skipped
                // and false is returned.
                uri = null;
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The outcome is judged by whether the file still exists afterwards, not by what
            // update or delete report; any exception leaves deleted false.
            if (uri != null) {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    // mark the entry as a playlist so that the media provider deletes it
                    values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, Integer.valueOf(4));
                    resolver.update(uri, values, null, null);
                    resolver.delete(uri, null, null);
                    deleted = !file.exists();
                } catch (Throwable ignored) {
                }
            }
        }

        return deleted;
    }

    public final boolean deletePath(String file) {
        checkInitialized();
        if (StringUtils2.isEmpty(file))
            return false;

        int sdkVersion = Build.VERSION.SDK_INT;
        if (isApi23OrLater) {
            Uri uri = null;
            if (file.startsWith("content://")) {
                //Path is already an URI
                uri = UriPaths.parseContentUri(file);
            } else if (sdkVersion <= 29/*android.os.Build.VERSION_CODES.Q*/) {
                //Try to find URI by path
                try {
                    uri = StorageUtils.resolveDocumentUri(context, file);
                } catch (IllegalArgumentException e) {
                    uri = null;
                }
            }

            if (uri != null) {
                boolean deleted = false;
                ContentResolver resolver = context.getContentResolver();
                try {
                    deleted = DocumentsContract.deleteDocument(resolver, uri);
                } catch (FileNotFoundException | IllegalArgumentException e) {
                    //ignore
                }
                return deleted;
            }
        }

        File f = new File(file);
        boolean deleted = deleteRecursively(context, f);
        return deleted;
    }

    /**
     * Here path is a quarantine object id, matched against each item's objectId, not a file path.
     * The whole list is fetched and scanned linearly, so an unknown id costs a full listing before
     * the QuarantineException. An empty dstPath falls back to the folder the item was taken from.
     */
    public final void restoreFromQuarantine(String path, String dstPath) throws QuarantineException {
        ensureQuarantineReady();
        int quarantineCount = (int) getQuarantineCount();

        final QuarantineItem quarantineItem;
        //check if this object is in the quarantine
        if (quarantineCount > 0) {
            ArrayList<QuarantineItem> quarantineItems = getQuarantineEntries(quarantineCount - 1);
            QuarantineItem resultItem = null;
            for (QuarantineItem item : quarantineItems) {
                if (item.objectId.equals(path)) {
                    resultItem = item;
                    break;
                }
            }
            quarantineItem = resultItem;
        } else {
            quarantineItem = null;
        }

        if (quarantineItem == null) {
            throw new QuarantineException(AlarmEventUtils.joinStrings("Cannot found item: ", path));
        }

        if (TextUtils.isEmpty(dstPath)) {
            dstPath = quarantineItem.folderPath;
        }
        // For example, folder /sdcard/Download and file name a.apk give /sdcard/Download/a.apk.
        // That path and the object id are recorded in scanCache before the restore runs.
        String itemDstPath = AlarmEventUtils.newBuilder(dstPath).append(File.separator).append(quarantineItem.fileName).toString();
        scanCache.recordFile(itemDstPath);
        scanCache.recordFile(path);
        RecordListParser listener = new RecordListParser(context);
        ComponentHolder holder = quarantine;
        Context appContext = context;
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean spaceKnown = false;
        long freeSpace = 0L;
        boolean documentTarget = true;
        // On API 23 and later, the destination may be a document URI. A plain path is mapped to
        // one only on API 23 to 29. A found URI replaces dstPath, so the remote side gets the URI
        // string.
        if (sdkVersion >= 23) {
            Uri uri;
            if (dstPath.startsWith("content://")) {
                uri = UriPaths.parseContentUri(dstPath);
            } else if (sdkVersion <= 29) {
                uri = StorageUtils.resolveDocumentUri(appContext, dstPath);
            } else {
                uri = null;
            }
            if (uri != null) {
                dstPath = uri.toString();
                ContentResolver resolver = appContext.getContentResolver();
                if (StorageUtils.isDocumentAvailable(resolver, uri)) {
                    try {
                        ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r");
                        if (descriptor != null) {
                            try {
                                StructStatVfs vfs = Os.fstatvfs(descriptor.getFileDescriptor());
                                if (vfs != null) {
                                    // Free space is available blocks times block size; for
                                    // example, 1000 blocks of 4096 bytes give 4,096,000 bytes.
                                    freeSpace = vfs.f_bavail * vfs.f_bsize;
                                    spaceKnown = true;
                                }
                            } finally {
                                descriptor.close();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else {
                documentTarget = false;
            }
        } else {
            documentTarget = false;
        }
        // The File route is used only when no document URI was found. Free space counts as known
        // only if the target exists, because getFreeSpace returns 0 for a missing path. When a URI
        // was found but could not be measured, spaceKnown stays false, the space check is skipped
        // and the restore is attempted anyway.
        if (!spaceKnown && !documentTarget) {
            File target = new File(dstPath);
            freeSpace = target.getFreeSpace();
            spaceKnown = target.exists();
        }
        int result;
        // keep 512 KB of free space besides the restored file
        if (spaceKnown && freeSpace <= new File((File) holder.getField5(), path).length() + 524288L) {
            result = 28;
        } else {
            // The request holds a command code, a callback stub wrapping the RecordListParser, the
            // object id and the destination, written in that order. The stub is released once the
            // reply arrives. A reply without a payload is turned into status -3.
            PendingRequest request = ((RemoteStub) holder.getField3()).createCall();
            request.writeInt(4);
            RemoteStub callback = ((RemoteHost) holder.getField1()).createStub(listener);
            request.writeObject(callback);
            request.writeString(path);
            request.writeString(TextUtils.isEmpty(dstPath) ? "." : dstPath);
            ByteBufferHandler reply = request.awaitReply(null);
            callback.release();
            result = reply.hasPayload() ? reply.readInt() : -3;
        }
        // Any status other than 0 ends in an exception, so a normal return means the remote side
        // reported success.
        throwIfQuarantineError(result);
    }

    /**
     * Only 1 and 2 are accepted. The mode goes to the running FileMonitor as its limit mask and is
     * also stored in the holder, so setMonitorEnabled can apply it again on restart. Both happen
     * under holder.lock, and the previous mode is returned.
     */
    public final int setMonitorCleanMode(int newMode) {
        checkInitialized();
        FileMonitorHolder holder = monitor;
        if (newMode != 1 && newMode != 2) {
            throw new IllegalArgumentException("Illegal monitor clean mode value");
        }
        FileMonitor fileMonitor = holder.getMonitor();
        synchronized (holder.lock) {
            int oldMode = holder.cleanMode;
            fileMonitor.setLimitMask(newMode);
            holder.cleanMode = newMode;
            return oldMode;
        }
    }

    public final ThreatListener setThreatListener(ThreatListener newListener) {
        // Swapping under the same lock that notifyThreatDetected uses means a notification sees
        // either the old listener or the new one, never a torn pair.
        synchronized (threatListenerLock) {
            ThreatListener oldListener = threatListener;
            threatListener = newListener;
            return oldListener;
        }
    }

    /**
     * 0 is accepted. Any other value must share at least one bit with 0x1b0, which is 0x100 | 0x80
     * | 0x20 | 0x10. For example, 0x21 passes because of 0x20, while 0x01 or 0x40 alone is
     * rejected. The value is applied as the flag mask, stored in the holder for restarts, and the
     * previous mode is returned.
     */
    public final int setMonitorScanMode(int newMode) {
        checkInitialized();
        FileMonitorHolder holder = monitor;
        if (newMode != 0 && (newMode & 0x1b0) == 0) {
            throw new IllegalArgumentException("Illegal monitor scan mode value");
        }
        FileMonitor fileMonitor = holder.getMonitor();
        synchronized (holder.lock) {
            int oldMode = holder.scanMode;
            fileMonitor.setFlagMask(newMode);
            holder.scanMode = newMode;
            return oldMode;
        }
    }

    /**
     * Enabling empties the scan cache and re-applies the stored clean and scan modes before
     * start2, so a restarted monitor keeps the last settings; refresh follows the start. Disabling
     * only stops it. The enabled flag is written under the same lock, so isMonitorEnabled matches
     * what was done.
     */
    public final void setMonitorEnabled(boolean enabled) {
        checkInitialized();
        FileMonitorHolder holder = monitor;
        FileSizeCache cache = scanCache;
        FileMonitor fileMonitor = holder.getMonitor();
        synchronized (holder.lock) {
            if (enabled) {
                cache.cache.clear();
                fileMonitor.setLimitMask(holder.cleanMode);
                fileMonitor.setFlagMask(holder.scanMode);
                fileMonitor.start2();
                fileMonitor.refresh();
            } else {
                fileMonitor.stop();
            }
            holder.enabled = enabled;
        }
    }

    /**
     * Loads the bases and retries on failure. A failed first load marks the component
     * AvBasesCorrupted. If uploadEnabled is off, forced bases are unpacked and loaded again. If
     * that still fails, it reverts and throws when tryRestoreBases is set; otherwise it unpacks
     * once more and retries with the third flag true. A remaining error reverts and throws;
     * success sets the status back to OK. Only a successful load reaches the end, where
     * uploadEnabled is cleared.
     */
    public final void loadBases(NorsaViaImpl norsaVia, String basesFolder) {

        Settings2 s2 = Settings2.getInstance();

        int oldSettings = s2.pendingCount;
        boolean tryRestoreBases = norsaVia.needsRefresh;
        AvEngine config = this.basesConfig;
        StorePath environment = this.sdkEnvironment;
        String error;
        // Building and publishing the storage under the class lock keeps two loads from
        // interleaving. The new storage becomes BasesStorage.instance even when its load returned
        // an error, and the retries below use that instance.
        synchronized (BasesStorage.class) {
            BasesStorage storage = new BasesStorage();
            error = storage.loadBases(config, basesFolder, environment, oldSettings, tryRestoreBases);
            BasesStorage.instance = storage;
        }

        if (error != null) {
            NotificationHelper notificationHelper = ConfigFileNames.statusHolder;
            ConfigSource.getInstance();
            ScanHelper.scanDirectory(basesFolder);
            notificationHelper.setOtherStatus(ComponentStatus.AvBasesCorrupted);
            if (!s2.uploadEnabled) {
                BasesArchive.unpackBases(norsaVia.context, norsaVia.initFlags, norsaVia.dataDir, UnpackEntriesType.AntivirusForced, Settings2.getInstance().statusText, false);
                error = BasesStorage.getInstance().loadBasesFrom(new File(basesFolder), oldSettings, false, tryRestoreBases);
            }
            if (error != null) {
                if (tryRestoreBases) {
                    revertBasesAndThrow(s2, basesFolder, error);
                } else {
                    BasesArchive.unpackBases(norsaVia.context, norsaVia.initFlags, norsaVia.dataDir, UnpackEntriesType.AntivirusForced, Settings2.getInstance().statusText, false);
                    error = BasesStorage.getInstance().loadBasesFrom(new File(basesFolder), oldSettings, true, norsaVia.needsRefresh);
                }
            }
            if (error == null) {
                notificationHelper.setOtherStatus(ComponentStatus.OK);
            } else {
                revertBasesAndThrow(s2, basesFolder, error);
            }
        }
        if (s2.uploadEnabled) {
            if (s2.uploadEnabled) {
                s2.uploadEnabled = false;
                s2.dirty = true;
            }
            s2.flush();
        }
    }

    /**
     * Returns silently when scanCache holds a still-valid entry for this path at the current time
     * and file length, as for a file just restored. Otherwise the file is copied into quarantine
     * under the virus name and then deleted from its place. The path is recorded in scanCache
     * first, but only while the monitor is running.
     */
    public final void quarantineFile(DetectedObject detectedObject) throws QuarantineException {
        try {
            FileSizeCache cache = scanCache;
            long curTime = System.currentTimeMillis();
            Pair cacheEntry = (Pair) cache.cache.get(detectedObject.getFileFullPath());
            if (FileSizeCache.isCacheEntryValid(curTime, new File(detectedObject.getFileFullPath()).length(), cacheEntry)) {
                return;
            }
            boolean isThreat = detectedObject instanceof DetectedThreat;

            String file = detectedObject.getFileFullPath();
            String description = detectedObject.getVirusName();
            ensureQuarantineReady();

            FileMonitorHolder holder = monitor;
            boolean monitorEnabled;
            synchronized (holder.lock) {
                monitorEnabled = holder.enabled;
            }
            if (monitorEnabled) {
                scanCache.recordFile(file);
            }
            RecordListParser recordListParser = new RecordListParser(context);
            ComponentHolder quarantineHolder = quarantine;
            File source = new File(file);
            // keep 512 KB of free space besides the quarantined file
            boolean enoughSpace = ((File) quarantineHolder.getField5()).getFreeSpace() > source.length() + 524288L;
            QuarantineItem item = null;
            CommandContext result;
            if (!enoughSpace) {
                result = new CommandContext(28, null, 13);
            } else {
                // The request holds a command code, a callback stub, the file path and the virus
                // name. On status 0 the new quarantine entry is read from the same reply; a reply
                // without a payload gives status -3.
                PendingRequest request = ((RemoteStub) quarantineHolder.getField3()).createCall();
                request.writeInt(3);
                RemoteStub callback = ((RemoteHost) quarantineHolder.getField1()).createStub(recordListParser);
                request.writeObject(callback);
                request.writeString(file);
                request.writeString(description);
                ByteBufferHandler reply = request.awaitReply(null);
                callback.release();
                int code;
                if (reply.hasPayload()) {
                    code = reply.readInt();
                    if (code == 0) {
                        item = RecordListParser.readEntry(reply);
                    }
                } else {
                    code = -3;
                }
                result = new CommandContext(code, item, 13);
            }

            throwIfQuarantineError(result.code);

            // If the original cannot be deleted, the fresh quarantine copy is passed by id to
            // quarantine.scanFile, the call removeFromQuarantine uses to delete an object. Then
            // FailedToRemoveThreat is thrown, so the file does not end up both in place and in
            // quarantine.
            if (!deletePath(file)) {
                QuarantineItem quarantined = (QuarantineItem) result.data;
                if (quarantined != null) {
                    quarantine.scanFile(quarantined.objectId);
                }
                throw new QuarantineException("Quarantine operation failed: failed to remove file threat", QuarantineExceptionReason.FailedToRemoveThreat);
            }
        } catch (Throwable thrown) {
            // Every throwable, including the checked QuarantineException, is rethrown unchanged by
            // sneakyThrow, with no wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns only when a quarantine exists and its probe request gets a reply with a payload; the
     * payload itself is not read. A missing quarantine and an unanswered probe both end in the
     * same IllegalStateException.
     */
    public final void ensureQuarantineReady() {
        checkInitialized();
        ComponentHolder holder = quarantine;
        if (holder != null) {
            PendingRequest request = ((RemoteStub) holder.getField3()).createCall();
            request.writeInt(8);
            ByteBufferHandler reply = request.awaitReply(null);
            if (reply.hasPayload() ? reply.hasPayload() : false) {
                return;
            }
        }
        throw new IllegalStateException("Quarantine is not inited");
    }

    /**
     * Shuts down the quarantine and then the monitor. A negative status from the quarantine's
     * command throws, and the quarantine field stays set. The FileMonitor is taken out of its
     * holder before it is stopped, and errors while stopping are ignored. initialize calls this
     * before building new components, so earlier ones are shut down first.
     */
    public final void release() {
        ComponentHolder holder = quarantine;
        if (holder != null) {
            PendingRequest request = ((RemoteStub) holder.getField3()).createCall();
            request.writeInt(6);
            ByteBufferHandler reply = request.awaitReply(null);
            if (reply.hasPayload() && reply.readInt() < 0) {
                throw new RuntimeException("Unknown error in the native part");
            }
            quarantine = null;
        }

        if (monitor != null) {
            FileMonitorHolder monitorHolder = monitor;
            FileMonitor fileMonitor;

            synchronized (monitorHolder) {
                fileMonitor = monitorHolder.monitor;
                monitorHolder.monitor = null;
            }

            if (fileMonitor != null) {
                try {
                    fileMonitor.stop();
                } catch (Exception ignored) {
                }

                monitorHolder.monitor = null;
            }

            monitor = null;
        }
    }

    @Override
    public final ObjectScanController createOnDemandScanner() {
        return createScanner(AvObjectScanner.ScannerType.OnDemand);
    }

    /**
     * Each call builds a new controller from the current context, bases, key, environment and
     * signatures; nothing is pooled here.
     */
    public final ObjectScanController createScanner(AvObjectScanner.ScannerType type) {
        checkInitialized();
        return new ObjectScanController(context, basesConfig, appKey, sdkEnvironment, signatures, type);
    }

    @Override
    public final ObjectScanController createOnAccessScanner() {
        return createScanner(AvObjectScanner.ScannerType.OnAccess);
    }

    /**
     * The initialization check runs only on the creation path; once the pool exists, it is
     * returned without the check.
     */
    @Override
    public final ScannerPool getScanManager() {
        if (scanManager == null) {
            checkInitialized();
            synchronized (ScannerPool.class) {
                if (scanManager == null) {
                    scanManager = new ScannerPool(this);
                }
            }
        }

        return scanManager;
    }

    @Override
    public final int getMonitorScanMode() {
        checkInitialized();
        // Reads the cached mode without holder.lock, so a concurrent setMonitorScanMode may or may
        // not be seen.
        return monitor.scanMode;
    }

    /**
     * Asks the monitor session for its list with command code 15. A missing payload or a non-zero
     * status throws. Each native entry gives a QuarantineListEntry from its String at index 0 and
     * its Integer at index 1. On API 29 and later, the tree-URI entries of both observers are
     * appended, so the raw list holds more than one element type.
     */
    @Override
    public final ArrayList getQuarantineItems() {
        checkInitialized();
        FileMonitor fileMonitor = monitor.getMonitor();
        PendingRequest command = ((RemoteStub) fileMonitor.awaitSession().stub).createCall();
        command.writeInt(15);
        ByteBufferHandler reader = command.awaitReply(null);

        if (!reader.hasPayload()) {
            throw new RuntimeException("Unknown error in the native part");
        }

        int statusCode = reader.readInt();

        if (statusCode != 0) {
            throw new RuntimeException(AlarmEventUtils.appendInt(statusCode, "Error in the native part: "));
        }

        Vector nativeItems = reader.readVector(true);
        ArrayList quarantineItems = new ArrayList<>(nativeItems.size());

        for (NativeEntry entry : (Vector<NativeEntry>) nativeItems) {
            Object[] values = entry.values;
            quarantineItems.add(new QuarantineListEntry((String) values[0], ((Integer) values[1]).intValue()));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TreeUriRegistry observer = fileMonitor.secondaryObserver;
            Collection entries;
            // The values are copied under the map's lock, so later changes to the map do not
            // affect the returned list.
            synchronized (observer.uriEntries) {
                entries = new ArrayList(observer.uriEntries.values());
            }
            quarantineItems.addAll(entries);
            quarantineItems.addAll(fileMonitor.primaryObserver.getTreeValues());
        }

        return quarantineItems;
    }

    /**
     * Returns at once when stateLock is free; otherwise it blocks until the current holder
     * releases it.
     */
    @Override
    public final void awaitStateLock() {
        synchronized (stateLock) {
        }
    }

    /**
     * offset is the last index wanted, and the listing always starts at 0. For example, with 10
     * items and offset 3, count is 4; an offset above the size is clamped to the size. Entries
     * arrive through the RecordListParser callback and are returned from it. The request is made
     * while holding the quarantine holder's monitor, so concurrent listings do not interleave.
     */
    public final ArrayList getQuarantineEntries(int offset) {

        ensureQuarantineReady();
        long quarantineEnd = quarantine.size();
        long quarantineStart = 0;
        // With the start fixed at 0, this catches a negative size() as well as a negative offset.
        if (quarantineStart > quarantineEnd || offset < 0) {
            throw new IndexOutOfBoundsException();
        }
        long requestedEnd = offset;
        if (requestedEnd <= quarantineEnd) {
            quarantineEnd = requestedEnd;
        }
        if (offset < 0) {
            throw new IllegalArgumentException("start > end");
        }
        RecordListParser listener = new RecordListParser(context);
        int count = (int) (quarantineEnd - quarantineStart) + 1;
        ComponentHolder holder = quarantine;
        synchronized (holder) {
            PendingRequest request = ((RemoteStub) holder.getField3()).createCall();
            RemoteStub callback = ((RemoteHost) holder.getField1()).createStub(listener);
            request.writeInt(7);
            request.writeObject(callback);
            request.writeInt(0);
            request.writeInt(count);
            ByteBufferHandler reply = request.awaitReply(null);
            callback.release();
            if (reply.hasPayload() && reply.readInt() < 0) {
                throw new RuntimeException("Unknown error in the native part");
            }
        }
        return listener.entries;
    }

    /**
     * A negative size() is a status code, not a count. throwIfQuarantineError only returns on 0,
     * so a negative value always throws; for example, -6 becomes IllegalArgumentException.
     */
    public final long getQuarantineCount() throws QuarantineException {
        ensureQuarantineReady();
        long quarantineCount = quarantine.size();
        if (quarantineCount < 0) {
            throwIfQuarantineError((int) quarantineCount);
        }
        return quarantineCount;
    }

    /**
     * The check and the build both happen inside synchronized(this), so the host is built once.
     * Packages that disappear while their info is read are skipped. The field is set only after
     * updateInstalledApplications, so no caller gets a host without the application list.
     * initialize, which is synchronized on the same object, can call this reentrantly.
     */
    @Override
    public final ComponentHost getUrlChecker() {
        ComponentHost host = urlChecker;

        synchronized (this) {
            host = urlChecker;
            if (host == null) {
                host = ComponentHost.initUdsFacade(basesConfig, sdkEnvironment, AntivirusConfigurator.getAntivirusErrorListener());
                Context appContext = context;
                List<PackageInfo> packageInfos = SdkUtils.getInstalledPackages(appContext, 0);
                ArrayList<AppPackageInfo> apps = new ArrayList<>(packageInfos.size());
                for (PackageInfo packageInfo : packageInfos) {
                    try {
                        AppPackageInfo pi = AppPackageInfo.fromPackageInfo(appContext, packageInfo);
                        apps.add(pi);
                    } catch (PackageManager.NameNotFoundException ignore) {
                    }
                }
                host.updateInstalledApplications(apps);
                urlChecker = host;
            }
        }

        return host;
    }

    @Override
    public final BasesInfo getBasesInfo() {
        checkInitialized();
        final androidx.appcompat.widget.a_2 bi = BasesStorage.getInstance().basesInfo;
        final BasesInfo result = new BasesInfo();
        // When this check fails, the BasesInfo is returned exactly as its constructor made it.
        if (bi.a > 0) {
            // Calendar.getInstance uses the default time zone, and Calendar.MONTH is zero-based,
            // so January is stored as 0.
            Calendar c = Calendar.getInstance();
            long time = ((Date) bi.c).getTime();
            c.setTime(new Date(time));
            result.minute = c.get(Calendar.MINUTE);
            result.hour = c.get(Calendar.HOUR_OF_DAY);
            result.day = c.get(Calendar.DAY_OF_MONTH);
            result.month = c.get(Calendar.MONTH);
            result.year = c.get(Calendar.YEAR);
            result.second = c.get(Calendar.SECOND);
            result.count = bi.a;
        }
        return result;
    }

    /**
     * Volatile and read or written without a lock; set and get see the latest value, but one swap
     * is not atomic with another.
     */
    private volatile com.norsavia.antivirus.MonitoringListener monitoringListener;
    /**
     * Guarded by threatListenerLock, both in setMonitorListener and in notifyThreatDetected.
     */
    private com.norsavia.antivirus.MonitorEventListener monitorEventListener;

    /**
     * Whether results of scans are sent to the cloud (KSN) as on-access scan statistics.
     */
    public final boolean getReportScanStatisticsToKsn() {
        // True only when the customization allows on-access statistics and the cloud request
        // configurator allows the OAS type.
        return com.norsavia.license.CustomizationConfig.getInstance().isOasStatisticEnabled()
                && com.norsavia.internal.cloudrequests.CloudRequestsConfigurator.getInstance()
                        .isAllowed(CloudStatisticType.OAS);
    }

    /**
     * A scanner for background (on-access) checks, reaching the engine's scanner server.
     */
    public final com.norsavia.antivirus.Scanner createScannerOas() {
        // Goes through the same server-scanner path as createScanner(), differing only in the
        // OnAccess type.
        return createServerScanner(AvObjectScanner.ScannerType.OnAccess);
    }

    /**
     * The bases in use: release time, record count and size on disk. Before the anti-virus is
     * initialized no bases are loaded, and all of these are zero.
     */
    public final com.norsavia.antivirus.VirusDbInfo getVirusDbInfo() {
        BasesInfo info = CoreUtils.enabled ? getBasesInfo() : new BasesInfo();
        com.norsavia.antivirus.VirusDbInfo result = new com.norsavia.antivirus.VirusDbInfo();
        result.mYear = info.year;
        result.mMonth = info.month;
        result.mDay = info.day;
        result.mHour = info.hour;
        result.mMinute = info.minute;
        result.mSecond = info.second;
        // Both counts come from the same bases info value, so they are always equal.
        result.mRecords = info.count;
        result.mKnownThreatsCount = info.count;
        File basesDir = BasesStorage.getInstance().basesDir;
        // The size on disk is the recursive byte total of the bases folder, or 0 when no folder is
        // set.
        result.mSize = basesDir != null ? sizeOf(basesDir) : 0L;
        return result;
    }

    /**
     * A plain file gives its length, and a folder gives the sum over its children. For example, a
     * folder with files of 10, 20 and 30 bytes gives 60. A missing path or an unreadable folder
     * contributes 0.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public final com.norsavia.antivirus.MonitoringListener getMonitoringListener() {
        return monitoringListener;
    }

    /**
     * @return the listener set before
     */
    public final com.norsavia.antivirus.MonitoringListener setMonitoringListener(com.norsavia.antivirus.MonitoringListener listener) {
        // Read and write are two separate steps on a volatile field, with no lock around them.
        com.norsavia.antivirus.MonitoringListener previous = monitoringListener;
        monitoringListener = listener;
        return previous;
    }

    /**
     * Both listeners are copied under the lock and called outside it, so a slow listener does not
     * block setThreatListener or setMonitorListener. Threats that ThreatClassifier cannot classify
     * reach neither listener. The threat listener must be a ThreatAlertListener, since it is cast
     * to one. The event listener gets a DetailedThreatInfo built with false as its third argument.
     */
    public final void notifyThreatDetected(DetectedThreat threatItem) {
        ThreatListener listener;
        com.norsavia.antivirus.MonitorEventListener eventListener;
        synchronized (threatListenerLock) {
            listener = threatListener;
            eventListener = monitorEventListener;
        }

        if (ThreatClassifier.mapSuspiciousType(threatItem.virusName) != null) {
            monitor.getMonitor();
        }

        if (listener != null) {
            ThreatType type = ThreatClassifier.classifyThreat(threatItem);
            ThreatAlertListener alertListener = (ThreatAlertListener) listener;
            if (type != null) {
                ThreatAlertDispatcher dispatcher = alertListener.dispatcher;
                DetailedThreatInfo info = new DetailedThreatInfo(type, threatItem, dispatcher.origin);
                dispatcher.sink.onThreatDetected(info);
            }
        }
        if (eventListener != null) {
            ThreatType type = ThreatClassifier.classifyThreat(threatItem);
            if (type != null) {
                eventListener.onMonitorEvent(new DetailedThreatInfo(type, threatItem, false), type);
            }
        }
    }

    public final void awaitStateLockRelease() {
        synchronized (stateLock) {
        }
    }

    /**
     * Synchronized, and a no-op once CoreUtils.enabled is set. An Activity is swapped for its
     * application context, so the long-lived singleton does not keep the Activity alive. Missing
     * signatures abort with a RuntimeException before any component is built.
     */
    public final synchronized void initialize(Context context, String key, String quarantineFolder) {
        if (CoreUtils.enabled) {
            return;
        }
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        signatures = SdkUtils.getSignatures(context, context.getPackageName());
        if (signatures == null) {
            throw new RuntimeException("Can't retrieve PackageInfo for current application");
        }
        final NorsaViaImpl norsaVia = NorsaViaImpl.getInstance();
        File basesFolder = norsaVia.getComponentDir(ComponentType.Bases);
        String basesFolderPath = basesFolder.getAbsolutePath();
        ScanHelper engineHolder = (ScanHelper) norsaVia.engineHolder;
        this.sdkEnvironment = (StorePath) engineHolder.secondary;
        this.basesConfig = (AvEngine) engineHolder.primary;
        // Shuts down any quarantine or monitor left from an earlier setup before new ones replace
        // them.
        this.release();
        this.appKey = key;
        FilePopularityConfig config = FilePopularityConfig.getInstance();
        if (scannerCacheManager == null) {
            Context appContext = this.context;
            if (appContext == null) {
                throw new IllegalStateException("DeviceInternals: context expected but got nothing");
            }
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is in bytes; dividing by 1,048,576 gives MiB. For example, 4,294,967,296
            // bytes gives 4096. The scanner and per-scanner limits default to 128 and 32 MiB when
            // the settings lack them.
            int maxMemoryAll = (int) (memoryInfo.totalMem / 1048576L);
            int memoryLimitScanner = config.settings.getInt("max_allowed_memory_for_scanners_mb", 128);
            int memoryLimitItem = config.settings.getInt("cache_limit_per_scanner_mb", 32);
            scannerCacheManager = MemoryGuard.init(this.context, basesConfig, sdkEnvironment, maxMemoryAll, memoryLimitScanner, memoryLimitItem);
        }

        Integer eventId = PerformanceConfigurator.PROFILE_BASES_INITIALIZATION;
        // The profiler brackets only the bases load; if loadBases throws, disableProfiler is not
        // reached.
        PerformanceConfigurator.enableProfiler(eventId);
        loadBases(norsaVia, basesFolderPath);
        PerformanceConfigurator.disableProfiler(eventId);


        // The quarantine is created in the given folder and probed once; size() is called only
        // when the probe is answered.
        quarantine = ComponentHolder.createQuarantine(basesConfig, quarantineFolder, sdkEnvironment);
        PendingRequest request = ((RemoteStub) quarantine.getField3()).createCall();
        request.writeInt(8);
        ByteBufferHandler reply = request.awaitReply(null);
        if (reply.hasPayload() ? reply.hasPayload() : false) {
            quarantine.size();
        }

        getUrlChecker();
        monitor = new FileMonitorHolder(this.context, appKey, sdkEnvironment, this);
        cloudScanHandler = new SimWhiteListState(this.context, this);
        CloudRequestsConfigurator cmgr = CloudRequestsConfigurator.getInstance();

        // Both schedulers are always created. Each is enabled for its cloud type and registered
        // for callbacks only when its setting is on, and the setting defaults to false.
        popularityStatistic = new StatisticsScheduler(0);
        if (config.settings.getBoolean("file_popularity_statistic_enabled", false)) {
            popularityStatistic.setEnabled(CloudStatisticType.WLIPS, cmgr.isAllowed(CloudStatisticType.WLIPS));
            cmgr.registerCallback(CloudStatisticType.WLIPS, popularityStatistic);
        }

        overlapStatistic = new StatisticsScheduler(1);
        if (config.settings.getBoolean("overlap_statistic_enabled", false)) {
            overlapStatistic.setEnabled(CloudStatisticType.OVERLAP, cmgr.isAllowed(CloudStatisticType.OVERLAP));
            cmgr.registerCallback(CloudStatisticType.OVERLAP, overlapStatistic);
        }


        // Set only after every component exists, so checkInitialized passes only once they are in
        // place; the initialization notices follow.
        CoreUtils.enabled = true;
        AntivirusConfigurator.reportAvInited();
        AntivirusHolder.notifyInitialized(true);

        // send bases update time as event
        UsageSenderRegistry.defaultSender.recordEvent(EventName.LastAvBasesUpdateTimeInMs, String.valueOf(((Date) BasesStorage.getInstance().basesInfo.c).getTime()));

        // Safe scanning is on exactly when the flag file is absent from the Global component
        // folder.
        SafeScanManager.enabled = !SafeScanManager.getSafeScanFlagFile(norsaVia.getComponentDir(ComponentType.Global)).exists();

        LockerReportsTracker.scheduleUdsCleanup(context);

        AppInstallationMonitor installationMonitor = AppInstallationMonitor.getInstance();
        // Submitted to the storage executor, so initialize returns without waiting for it.
        StorageUtils.getExecutor().submit(new WorkProfileTask(29, installationMonitor, context));
    }

    /**
     * Re-reads this application's signing certificates and keeps them for scanners created from
     * now on, when they differ from the ones read at initialization. Signatures that can no longer
     * be read leave the held ones in place.
     */
    public final synchronized void reloadIfSignaturesOutdated() {
        if (context == null) {
            return;
        }
        Signature[] current = SdkUtils.getSignatures(context, context.getPackageName());
        // Arrays.equals compares element by element with Signature.equals; a null read result
        // never replaces the held array.
        if (current != null && !java.util.Arrays.equals(current, signatures)) {
            signatures = current;
        }
    }

    @Override
    public final boolean isMonitorEnabled() {
        checkInitialized();
        FileMonitorHolder holder = monitor;
        // Read under holder.lock, so it matches the last completed setMonitorEnabled.
        synchronized (holder.lock) {
            return holder.enabled;
        }
    }

    @Override
    public final boolean uninstallPackage(String packageName, boolean skipMonitoring) {
        // Killing background processes is tried before the name is even checked; failures such as
        // a missing permission are ignored.
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        try {
            am.killBackgroundProcesses(packageName);
        } catch (Exception ignore) {
        }
        // An empty name or a package that is not installed returns false, and no uninstall is
        // started.
        if (StringUtils2.isEmpty(packageName)) {
            return false;
        }
        if (!SdkUtils.isPackageExisted(context, packageName)) {
            return false;
        }

        // The system uninstall screen only asks the user, so true means the request was started,
        // not that the package is gone. A watcher thread starts unless skipMonitoring is set, and
        // a ProcessKiller thread always starts.
        Intent intent = createUninstallIntent(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.tryStartActivity(context, intent);
        if (!skipMonitoring) {
            new Thread(new WorkProfileTask(28, this, packageName)).start();
        }

        new Thread(new ProcessKiller(this, false, packageName)).start();
        return true;
    }

    /**
     * Removes a path from the monitor's records. Above API 29, a content URI goes to the secondary
     * observer; a plain path goes to the session and to the primary observer's URI map. On API 29,
     * a plain path is also mapped to a document URI and removed from the secondary observer. Below
     * API 29, only the session is told.
     */
    @Override
    public final void removeFromCache(String filePath) {
        checkInitialized();
        FileMonitor fileMonitor = monitor.getMonitor();

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > 29) {
            if (filePath.startsWith("content://")) {
                fileMonitor.secondaryObserver.removeTreeUri(filePath);
            } else {
                fileMonitor.awaitSession().removePath(filePath);
                TreeUriRegistry observer = fileMonitor.primaryObserver;
                Uri uri = Uri.parse(filePath);
                synchronized (observer.uriEntries) {
                    observer.uriEntries.remove(uri);
                }
            }
        } else if (sdkVersion == 29) {
            if (filePath.startsWith("content://")) {
                fileMonitor.secondaryObserver.removeTreeUri(filePath);
            } else {
                fileMonitor.awaitSession().removePath(filePath);
                Uri docUri = StorageUtils.resolveDocumentUri(fileMonitor.context, filePath);
                if (docUri != null) {
                    fileMonitor.secondaryObserver.removeTreeUri(docUri.toString());
                }
            }
        } else {
            fileMonitor.awaitSession().removePath(filePath);
        }
    }

    // rethrows checked exceptions without declaring them
    /**
     * Initializes the anti-virus with its temporary scanner folder and quarantine folder, as the
     * application's start does, and then checks that the SDK licence allows its use. The monitor's
     * temporary folder is made by the caller; the monitor keeps its files in the scanner's.
     */
    public final void initAntivirus(Context context, String scannerTmpDir, String monitorTmpDir, String quarantineDir)
            throws com.norsavia.license.SdkLicenseViolationException {
        // The scanner folder is passed as initialize's key. The licence is checked only after
        // initialize, so a licence violation leaves the anti-virus initialized.
        initialize(context, scannerTmpDir, quarantineDir);
        checkLicense();
    }

    /** An on-demand scanner reaching the engine's scanner server. */
    public final com.norsavia.antivirus.Scanner createScanner() {
        return createServerScanner(AvObjectScanner.ScannerType.OnDemand);
    }

    /**
     * Each call builds a new ScannerImpl with a new local-socket connection factory. The bases
     * storage path is passed for both folder arguments.
     */
    private com.norsavia.antivirus.Scanner createServerScanner(AvObjectScanner.ScannerType type) {
        checkInitialized();
        String basesDir = BasesStorage.getInstance().getStoragePath();
        return new ScannerImpl(context,
                new com.norsavia.remoting.network.LocalSocketConnectionFactory(),
                basesDir,
                basesDir,
                new com.norsavia.remoting.SocketAddressResolver(context),
                signatures,
                type);
    }

    /** Same as {@link #isMonitorEnabled()}. */
    public final boolean isMonitorActive() {
        return isMonitorEnabled();
    }

    /**
     * Switches the real-time monitor on or off once the SDK licence is checked.
     */
    public final void setMonitorState(boolean enable) throws com.norsavia.license.SdkLicenseViolationException {
        // The licence is checked first, so a violation leaves the monitor state unchanged.
        checkLicense();
        setMonitorEnabled(enable);
    }

    /**
     * The listener told of each threat that the monitor finds; see {@link #notifyThreatDetected}.
     *
     * @return the listener set before
     */
    public final com.norsavia.antivirus.MonitorEventListener setMonitorListener(com.norsavia.antivirus.MonitorEventListener listener) {
        // Swapped under the same lock that notifyThreatDetected reads it under, and the previous
        // listener is returned.
        synchronized (threatListenerLock) {
            com.norsavia.antivirus.MonitorEventListener previous = monitorEventListener;
            monitorEventListener = listener;
            return previous;
        }
    }

    /**
     * Moves the file into quarantine under the threat's name and removes the original; see
     * {@link #quarantineFile(DetectedObject)}.
     */
    public final void addToQuarantine(String path, String virusName) throws QuarantineException {
        // VirusInfo takes the virus name first and the path second, the reverse of this method's
        // parameters.
        quarantineFile(new app.antivirus2.VirusInfo(virusName, path));
    }

    /** Deletes the quarantined object of that id. */
    public final void removeFromQuarantine(String quarantineId) throws QuarantineException {
        ensureQuarantineReady();
        // The status that scanFile returns goes through throwIfQuarantineError, so a non-zero
        // result throws.
        throwIfQuarantineError(quarantine.scanFile(quarantineId));
    }

    /** Deletes every quarantined object; a failure on one object doesn't stop the others. */
    public final void clearQuarantine() {
        // The list is read once, before any deletion, so removing objects does not shift the
        // indexes being walked. The status of each scanFile call is ignored, and an empty or
        // negative size returns at once.
        ensureQuarantineReady();
        long count = quarantine.size();
        if (count <= 0) {
            return;
        }
        for (Object entry : getQuarantineEntries((int) count - 1)) {
            quarantine.scanFile(((QuarantineItem) entry).objectId);
        }
    }

    /** Restores the quarantined object of that id to the folder it was taken from. */
    public final void restoreFromQuarantine(String quarantineId) throws QuarantineException {
        // A null destination makes the two-argument version use the item's original folder.
        restoreFromQuarantine(quarantineId, null);
    }

    public final long getQuarantineObjectsCount() throws QuarantineException {
        return getQuarantineCount();
    }

    /**
     * The quarantined objects from index start to index end, both included.
     */
    public final List<com.norsavia.antivirus.QuarantineItemInfo> getQuarantineItems(int start, int end) throws QuarantineException {
        // A negative start is also rejected, with the same message. Entries up to end are fetched,
        // and the loop also stops at the list's length. For example, start 2 and end 4 over 3
        // entries give only index 2.
        if (start < 0 || end < start) {
            throw new IllegalArgumentException("start > end");
        }
        ArrayList<QuarantineItem> entries = getQuarantineEntries(end);
        ArrayList<com.norsavia.antivirus.QuarantineItemInfo> items = new ArrayList<>();
        for (int i = start; i < entries.size() && i <= end; i++) {
            QuarantineItem entry = entries.get(i);
            com.norsavia.antivirus.QuarantineItemInfo item = new com.norsavia.antivirus.QuarantineItemInfo();
            item.mFileName = entry.fileName;
            item.mFilePath = entry.folderPath;
            item.mVirusName = entry.virusName;
            item.mQuarantineName = entry.objectId;
            item.mCatchDate = entry.timestamp;
            // The catch date is kept in seconds.
            item.mCatchDateStr = new Date(item.mCatchDate * 1000L).toLocaleString();
            items.add(item);
        }
        return items;
    }

    /**
     * An application threat is uninstalled (the user confirms it); a file threat is deleted.
     *
     * @return whether the removal was started or done
     */
    public final boolean removeThreat(com.norsavia.antivirus.ThreatInfo threatInfo) {
        // An application goes through uninstallPackage with monitoring on; anything else is
        // deleted by its full path with deletePath.
        if (threatInfo.isApplication()) {
            return uninstallPackage(threatInfo.getPackageName(), false);
        }
        return deletePath(threatInfo.getFileFullPath());
    }

    /**
     * The cast to T is erased at run time, so the original throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type lets callers write throw sneakyThrow(t), though
     * the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
