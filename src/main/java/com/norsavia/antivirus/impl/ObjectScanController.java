/*
 * Wraps a native scanning engine so that files, folders, content URIs, streams and installed
 * applications can be scanned one at a time under a shared lock. The constructor prefers a
 * NativeScanner and falls back to an AsyncNativeScanner when creation fails. Public entry points
 * resolve and check the target path and pick a statistics processing mode, then call runScan.
 * runScan takes scanLock, exposes the caller's sink through the listener field while the engine
 * runs, and turns the engine's result code into a return, a per-thread diagnostic or an exception.
 * scanApplication holds scanLock across several runScan calls, which works because the lock is
 * reentrant, and scan(ApplicationInfo) reports that method's outcome to a waiting caller.
 */
package com.norsavia.antivirus.impl;

import B3.AvEngine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.appcompat.widget.Y0_2;

import app.antivirus3.ScanEventHandler;
import app.antivirus3.UriPaths;
import app.daldavik.ScanHelper;
import app.core2.StorePath;
import app.descriptors.CheckResult;
import app.executor.SecurityUtils;
import app.messaging.PerThreadBuffer;
import app.remote.RemoteStub;
import app.remote.RpcSession;
import app.storage.StorageUtils;
import app.telemetry.ApplicationLock;
import app.text.AlarmEventUtils;
import app.util.SharedHelpers;
import app.util5.CommonUtils;

import com.dorrarex.perftools.PerformanceConfigurator;
import com.norsavia.internal.ScannerConfigurator;
import com.norsavia.settings.CrashInfo;
import com.norsavia.settings.SettingsHolder;
import com.norsavia.shared.SdkUtils;
import com.norsavia.statistics.KsnThreatStatProcessingMode;

import app.io.StreamUtils;

import app.monitor.MonitorHandle;

import storage3.InodeHolder;
import storage3.StorageInfo;

import app.detection.DetectedObject;
import app.detection.ResultSink;
import app.antivirus3.DetectedThreat;
import appmonitor.scan.ScanResultWaiter;
import com.norsavia.antivirus.ScannerConstants;
import com.norsavia.antivirus.ThreatType;
import scan.ObjectScanner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class ObjectScanController implements ObjectScanner {
    public static final int[] STATUS_CODE_MAP = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, -1, -1, -1, 9};
    public static final int[][] SCAN_MODE_TABLE = new int[][]{{0, 0}, {1, 1}, {2, 1}, {3, 1}, {-1, -1}, {5, 0}, {-1, -1}, {-1, -1}, {-1, -1}, {9, 1}, {10, 1}};
    public final String dataDir;
    /**
     * Serialises use of the engine and of the listener and activeSession fields; because it is
     * reentrant, scanApplication can hold it while each nested runScan locks it again, and every
     * lock here is released in a finally block.
     */
    public final ReentrantLock scanLock = new ReentrantLock();
    /**
     * Either a NativeScanner whose create call succeeded or, failing that, an AsyncNativeScanner
     * built from the same arguments.
     */
    public final NativeScanner engine;
    /**
     * Per-thread diagnostic text, cleared at the start of runScan and scanSelf and set only when
     * the engine returns -151, so a caller reads the value left by its own last scan.
     */
    public final ThreadLocal lastError = new ThreadLocal();
    /**
     * Handed to the engine only for stream scans, together with dataDir.
     */
    public final String pipePath;
    public final Context context;
    public final AvObjectScanner.ScannerType scannerType;
    public ApplicationLock activeSession;
    public Object pendingResult;
    /**
     * Holds the caller's sink only while runScan waits on the engine, and is reset to null once
     * the engine returns.
     */
    public ResultSink listener;
    /** Set while a caller waits for the verdict of the next on-access application scan. */
    public volatile ScanResultWaiter waiter;

    public ObjectScanController(Context context, AvEngine bridgeAntivirus, String baseName, StorePath basesDir, Signature[] trustedSigs, AvObjectScanner.ScannerType scannerType) {
        NativeScanner engine = new NativeScanner();
        // When create fails, the stub, session and monitor that the failed attempt may have opened
        // are released before the fallback engine is built with identical arguments.
        if (!engine.create(context, bridgeAntivirus, baseName, basesDir, scannerType)) {
            CommonUtils.releaseIfNotNull((RemoteStub) engine.scannerStub);
            CommonUtils.releaseIfNotNull((RpcSession) engine.session);
            StreamUtils.closeMonitor((MonitorHandle) engine.monitor);
            engine = new AsyncNativeScanner(context, bridgeAntivirus, baseName, basesDir, scannerType);
        }
        this.engine = engine;
        // getDir("", 0) yields an app-private directory, so pipePath is that directory plus
        // "/pipe" and dataDir is the directory itself.
        this.pipePath = context.getDir("", 0).getAbsolutePath() + File.separatorChar + "pipe";
        this.dataDir = context.getDir("", 0).getAbsolutePath();
        this.context = context;
        this.scannerType = scannerType;
    }

    /**
     * The boolean is true only for Folder and means a directory is expected; Stream names are
     * returned without any check, and an unknown type raises IllegalStateException.
     */
    public final String resolveObjectPath(ScannerImpl.ScanObjectType type, String name) {
        boolean isAfterQ;
        switch (type) {
            case File:
                isAfterQ = false;
                break;
            case Folder:
                isAfterQ = true;
                break;
            case Stream:
                return name;
            default:
                throw new IllegalStateException("Wrong ScanObjectType: " + type.toString());
        }
        
        // Content URIs are checked against the expected kind and readability by validateUri, then
        // returned unchanged.
        if (name.startsWith("content://")) {
            validateUri(name, isAfterQ);
            return name;
        }

        File file = new File(name);
        if (!file.isDirectory()) {
            // On Android 10 and later, a path that cannot be read or is not a regular file is
            // mapped to a document URI, which is then checked and returned in place of the path;
            // if no URI is found the normal path checks below apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (!file.canRead() || !file.isFile())) {
                Uri documentUri = StorageUtils.resolveDocumentUri(context, name);
                if (documentUri != null) {
                    String path = documentUri.toString();
                    validateUri(path, isAfterQ);
                    return path;
                }
            }
            // A non-directory when a folder is expected, or a directory when a file is expected,
            // raises IllegalArgumentException; any other case returns the name unchanged.
            if (isAfterQ) {
                throw new IllegalArgumentException(SharedHelpers.concatStrings3("Path: ", name, " must be a file"));
            }
        } else if (!isAfterQ) {
            throw new IllegalArgumentException(SharedHelpers.concatStrings3("Path: ", name, " must be a folder"));
        }
        return name;
    }

    public final void validateUri(String path, boolean isAfterQ) {
        String defaultPath = UriPaths.ENCODED_COLON;
        String type2;
        Uri uri = Uri.parse(path);
        Context context = this.context;
        boolean z2 = false;
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        // The URI must be a directory exactly when one is expected, so a tree URI passed for a
        // file scan is rejected here.
        if (uri == null || StorageUtils.isDirectory(context.getContentResolver(), uri) != isAfterQ) {
            if (isAfterQ) {
                type2 = "document";
            } else {
                type2 = "tree";
            }
            throw new IllegalArgumentException(SharedHelpers.newBuilderStrings3("Path: ", path, " must be a ").append(type2).toString());
        }
        ParcelFileDescriptor fileDescriptor = null;
        try {
            // Opening a read-only descriptor proves the document is readable; a
            // FileNotFoundException or SecurityException leaves z2 false, and the descriptor is
            // always closed in the finally block.
            fileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            z2 = fileDescriptor != null && fileDescriptor.getFileDescriptor().valid();
        } catch (FileNotFoundException|SecurityException unused) {
            // an unreadable document is reported below as having no descriptor
        } finally {
            PerThreadBuffer tryCloseMonitorGuard = StreamUtils.threadBuffer;
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException unused2) {
                }
            }
        }

        if (!z2) {
            throw new IllegalArgumentException(AlarmEventUtils.joinStrings("Failed to get file descriptor of ", path));
        }
    }

    /**
     * Synchronises on the engine object itself rather than taking scanLock; filters must be
     * non-null because Arrays.asList is given the array directly.
     */
    public final int resolveFolderStatus(String folderName, String[] filters) {
        if (folderName == null) {
            throw new IllegalArgumentException("folderName can't be null");
        }
        List<String> filterList = Arrays.asList(filters);
        synchronized (engine) {
            return engine.scanFiles(folderName, filterList);
        }
    }

    public final KsnThreatStatProcessingMode resolveProcessingMode(int scanMode, String filePath, boolean isDownloaded, KsnThreatStatProcessingMode current) {

        // Only an on-access scanner classifies by file location; any other scanner type keeps the
        // caller's mode unless the 0x8000 bit is set.
        if (scannerType == AvObjectScanner.ScannerType.OnAccess) {

            boolean found = false;
            String downloadsPath = StorageInfo.downloadsPath;
            if (filePath != null) {
                try {
                    // Walks from the canonical path up through its parents. At each level the
                    // inode pair is compared with the stored downloads inode when inode data can
                    // be read; otherwise a prefix match on downloadsPath decides, and a miss ends
                    // the walk. An IOException from canonicalisation leaves found false.
                    File file = new File(filePath).getCanonicalFile();
                    InodeHolder holder = new InodeHolder();

                    while (file != null) {
                        if (StorageInfo.inodeAvailable && SdkUtils.getFileINode(file.getPath(), holder)) {
                            long[] inodeInfo = StorageInfo.inodes.values;
                            if (holder.values[1] == inodeInfo[1] && holder.values[0] == inodeInfo[0]) {
                                found = true;
                                break;
                            }
                        } else if (StorageInfo.downloadsPath == null || !file.getPath().startsWith(StorageInfo.downloadsPath)) {
                            break;
                        } else {
                            found = true;
                            break;
                        }
                        file = file.getParentFile();
                    }
                } catch (IOException e) {
                }
            }
            if (found) {
                return KsnThreatStatProcessingMode.OnDownload;
            }

            // A file outside the downloads location is classed as OnExecute when the caller marks
            // it as downloaded, and as OnAccess otherwise.
            if (isDownloaded) {
                return KsnThreatStatProcessingMode.OnExecute;
            }
            return KsnThreatStatProcessingMode.OnAccess;

        } else if ((scanMode & 0x8000) != 0) { // root detector scan mode bit
            return KsnThreatStatProcessingMode.RootDetector;
        }

        return current;
    }

    public final void scanFile(String fileName, int scanMode, int cleanAction, ResultSink listener, boolean waitIfBusy) {
        ScannerImpl.ScanObjectType type = ScannerImpl.ScanObjectType.File;
        String filePath = this.resolveObjectPath(type, fileName);

        // Passes true for allowNextToCheckResult, so a zero result also resets the crash count;
        // runScan changes any cleanAction other than 2 or 5 to 2.
        runScan(filePath, null, listener, null, scanMode, cleanAction, type, waitIfBusy, new ScanEventHandler(
                this.context, this, null, scanMode, ScanOrigin.File), true,
                resolveProcessingMode(scanMode, filePath, false, KsnThreatStatProcessingMode.ScannerScanFile));
    }

    public final void scanFolder(String folderName, int scanMode, ResultSink listener, String[] filters, boolean waitIfBusy) {
        // The profiler stays on for path resolution and the scan, and the finally block turns it
        // off even when either one throws.
        PerformanceConfigurator.enableProfiler(PerformanceConfigurator.PROFILE_ODS_SCAN_FOLDER);
        try {
            ScannerImpl.ScanObjectType type = ScannerImpl.ScanObjectType.Folder;
            String folderPath = this.resolveObjectPath(type, folderName);

            runScan(folderPath, null, listener, filters, scanMode, 2, type, waitIfBusy, new ScanEventHandler(
                    this.context, this, null, scanMode, ScanOrigin.Folder), true,
                    resolveProcessingMode(scanMode, folderPath, false, KsnThreatStatProcessingMode.ScannerScanFolder));
        } finally {
            PerformanceConfigurator.disableProfiler(PerformanceConfigurator.PROFILE_ODS_SCAN_FOLDER);
        }
    }

    /**
     * On-access scan of an installed application. Detections reach the antivirus like any monitor
     * detection; a waiting caller gets SCAN_RESULT_INFECTED, SCAN_RESULT_CLEAN, or
     * SCAN_RESULT_FAILURE when the scan did not complete.
     */
    public final void scan(ApplicationInfo applicationInfo) {
        // The waiter is read once, so only the caller registered when the scan starts is notified,
        // even if the field changes during the scan.
        final ScanResultWaiter current = this.waiter;
        // A one-element array lets the anonymous sink record a detection that the finally block
        // can read.
        final boolean[] detected = new boolean[1];
        boolean completed = false;
        try {
            scanApplication(applicationInfo, new ResultSink() {
                @Override
                public int onScanEvent(int eventCode, int errorCode, DetectedObject threat, ThreatType threatType) {
                    if (eventCode == ScannerConstants.EVENT_DETECT && threat instanceof DetectedThreat) {
                        detected[0] = true;
                        AntivirusImpl.getInstance().notifyThreatDetected((DetectedThreat) threat);
                        if (current != null) {
                            current.onScanResult((DetectedThreat) threat, ScannerConstants.SCAN_RESULT_INFECTED);
                        }
                    }
                    return ScannerConstants.EVENT_RESULT_OK;
                }
            }, true, ScannerConstants.SCAN_MODE_SIGNATURE_ENGINE_ENABLED | ScannerConstants.SCAN_MODE_ALLOW_UDS, false);
            completed = true;
        } finally {
            // A detection takes priority over completion. For example, if scanApplication throws
            // after one detection the result is INFECTED, and if it throws before any detection
            // the result is FAILURE; in both cases the exception still propagates after the waiter
            // is woken.
            if (current != null && !current.done) {
                synchronized (current) {
                    current.result = detected[0] ? ScannerConstants.SCAN_RESULT_INFECTED
                            : completed ? ScannerConstants.SCAN_RESULT_CLEAN : ScannerConstants.SCAN_RESULT_FAILURE;
                    current.done = true;
                    current.notifyAll();
                }
            }
        }
    }

    public final void scanApplication(ApplicationInfo applicationInfo, ResultSink listener, boolean waitIfBusy, int scanMode, boolean isDownloaded) {
        // batch serves as the listener for every runScan below; the set in d is read after each
        // scan, and flags a and b end the loop early.
        Y0_2 batch = new Y0_2(0);
        batch.d = new HashSet();
        batch.c = listener;
        String appPackageName = applicationInfo.packageName;
        ScanEventHandler handler = new ScanEventHandler(this.context, this, appPackageName, scanMode, ScanOrigin.InstalledApplication);
        // The lock is taken here and again in each runScan, so no other scan can slip in between
        // the package's paths.
        if (waitIfBusy) {
            this.scanLock.lock();
        } else if (!this.scanLock.tryLock()) {
            throw new IllegalStateException("Already in use");
        }
        try {
            String packageName = applicationInfo.packageName;
            ScanHelper helper = SecurityUtils.getCrashInfoHolder();
            SettingsHolder holder = (SettingsHolder) helper.primary;
            // Crash info is loaded lazily into the shared holder, then records the package being
            // scanned and is saved before any engine call. The finally block clears the package's
            // crash count afterwards.
            if ((CrashInfo) helper.secondary == null) {
                helper.secondary = CrashInfo.load(holder);
            }

            CrashInfo info = (CrashInfo) helper.secondary;
            info.setCurrentScanningPackage(packageName);
            CrashInfo.save(holder, info);
            // Gets no file path, so an on-access scanner classes the app only by isDownloaded, as
            // OnExecute or OnAccess.
            KsnThreatStatProcessingMode processingMode = resolveProcessingMode(scanMode, null, isDownloaded, KsnThreatStatProcessingMode.ScannerScanApp);

            ArrayList pathList = new ArrayList();

            boolean scanSuccess = true;

            pathList.add(applicationInfo.publicSourceDir);
            String[] splitSourceDirs = applicationInfo.splitSourceDirs;
            if (splitSourceDirs != null) {
                Collections.addAll(pathList, splitSourceDirs);
            }

            Iterator iterator = pathList.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                ScannerImpl.ScanObjectType type = engine.checkFolder(path) ? ScannerImpl.ScanObjectType.Folder : ScannerImpl.ScanObjectType.File;
                // allowNextToCheckResult is false, so these scans never reset the global crash
                // count, and cleanAction is fixed at 2.
                runScan(path, null, batch, null, scanMode, 2, type, waitIfBusy, handler, false, processingMode);
                if (batch.a) {
                    return;
                }
                // scanSuccess stays true only if every path was added to batch.d. For example,
                // with base.apk and one split, if batch.d ends up holding only base.apk the native
                // library folder is scanned next.
                scanSuccess = scanSuccess && ((HashSet) batch.d).contains(path);
                if (batch.b) {
                    return;
                }
            }
            if (scanSuccess) {
                return;
            }

            if (applicationInfo.nativeLibraryDir != null) {
                File nativeDir = new File(applicationInfo.nativeLibraryDir);
                // The native library folder is scanned only when at least one APK path was missing
                // from batch.d and the folder exists and is readable.
                if (nativeDir.exists() && nativeDir.canRead()) {
                    runScan(applicationInfo.nativeLibraryDir, null, batch, null, scanMode, 2, ScannerImpl.ScanObjectType.Folder, waitIfBusy, handler, false, processingMode);
                }
            }
        } finally {
            try {
                SecurityUtils.resetCrashCountForPackage(applicationInfo.packageName);
            } catch (Exception e) {
            }
            this.scanLock.unlock();
        }
    }

    public final void runScan(String path, InputStream input, ResultSink res, String[] filters, int scanMode, int cleanAction, ScannerImpl.ScanObjectType type, boolean waitIfBusy, ScanEventHandler current, boolean allowNextToCheckResult, KsnThreatStatProcessingMode processingMode) {
        int result;
        NativeScanner engine = this.engine;

        this.lastError.set(null);
        // These argument checks throw before the lock is taken, so they never hold scanLock.
        if (res == null) {
            throw new IllegalArgumentException("listener can't be null");
        } else if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("File or folder name can't be null or empty");
        } else {
            // Only clean actions 2 and 5 pass through; for example, 3 or 0 becomes 2.
            if (!(cleanAction == 2 || cleanAction == 5)) {
                cleanAction = 2;
            }
            if (waitIfBusy) {
                this.scanLock.lock();
            } else if (!this.scanLock.tryLock()) {
                throw new IllegalStateException("Already in use");
            }
            if (!ScannerConfigurator.isShortHashesCacheEnabled()) {
                // extra scan mode bit used when the short hashes cache is disabled
                scanMode |= 0x20000;
            }
            try {
                this.listener = res;

                // Options are set after the lock is acquired, so each scan's mode cannot be
                // overwritten by a concurrent caller before the engine runs.
                engine.setOption(scanMode);

                switch (type) {
                    case File:
                        result = engine.scanObject(path, cleanAction, current, processingMode);
                        break;
                    case Folder:
                        // For folder scans, the path and the caller's filters are turned into a
                        // list of excluded mount paths passed to the engine.
                        String[] excludedMountPaths = UriPaths.getExcludedMountPaths(new String[]{path}, filters);
                        result = engine.scanObjects(path, cleanAction, excludedMountPaths, current, processingMode);
                        break;
                    case Stream:
                        result = engine.scanStream(input, path, pipePath, dataDir, current, processingMode);
                        break;
                    default:
                        // An unmatched type yields -6, which is not an accepted code and so ends
                        // in ScannerRuntimeException below.
                        result = -6;
                        break;
                }

                this.listener = null;
                this.activeSession = null;

                // Only callers that pass allowNextToCheckResult reset the crash count on a zero
                // result.
                if (result == 0 && allowNextToCheckResult) {
                    SecurityUtils.getCrashInfoHolder().resetCrashCount();
                }

                // -151 is not thrown; instead, the object's existence, folder and hidden state,
                // along with the final scan and clean modes, are stored in lastError for this
                // thread.
                if (result == -151) {
                    File file = new File(path);
                    this.lastError.set(
                            "scanObject, type: " + type + ", name: " + path + ", exist: " + file.exists() +
                                    ", folder: " + file.isDirectory() + ", hidden: " + file.isHidden() +
                                    ", scanMode: " + scanMode + ", cleanMode:" + cleanAction
                    );
                } else if (!(result == -58 || result == -21 || result == -12 || result == -3 || result == 0 || result == 12)) {
                    throw new ScannerRuntimeException(result);
                }
            } finally {
                this.scanLock.unlock();
            }
        }
    }

    public final CheckResult scanSelf() {
        int result;
        NativeScanner engine = this.engine;

        this.lastError.set(null);
        // Never waits: if another thread holds the lock, the method throws instead of blocking.
        if (this.scanLock.tryLock()) {
            try {
                // Clears the mode bits and the listener before the engine update, so no scan sink
                // receives events from it.
                engine.setOption(0);
                this.listener = null;
                this.activeSession = null;

                result = engine.update();

                if (result == 0) {
                    SecurityUtils.getCrashInfoHolder().resetCrashCount();
                }

                if (result == -151) {
                    this.lastError.set("scanSelf: notifyBasesCrashHandler: true");
                } else if (!(result == -56 || result == -21 || result == -12 || result == -3 || result == 0 || result == 12)) {
                    throw new ScannerRuntimeException(result);
                }

            } finally {
                this.scanLock.unlock();
            }

            // Only a result of -56 produces a true CheckResult.
            return new CheckResult(result == -56);
        }

        // Reached only when tryLock fails because another thread holds scanLock.
        throw new IllegalStateException("Already in use");
    }
}
