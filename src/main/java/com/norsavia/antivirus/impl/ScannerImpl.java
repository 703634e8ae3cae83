/*
 * Runs antivirus scans of files, folders, streams, downloaded URLs and installed applications
 * through one AvObjectScanner, one scan at a time. Each public scan entry point validates its
 * arguments and ends in scanObject. scanObject takes the ReentrantLock, stores the caller's
 * listeners in fields, runs the native scan, and maps its integer result to success, a recorded
 * error text, or a ScannerRuntimeException. During a scan, HandleEvent feeds suspicious-detection
 * events into a SuspiciousCache, reports the cached items when event 0 arrives, and forwards the
 * other events to the stored listener. Pause, resume and stop share mPauseLock and the volatile
 * mPaused flag; pause and resume are rejected unless the scan lock is held.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.UrlScanParams;
import com.norsavia.license.CustomizationConfig;
import com.norsavia.remoting.AddressResolver;
import com.norsavia.remoting.network.IConnectionFactory;
import com.norsavia.urlchecker.UrlDetectStatisticManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ScannerImpl implements Scanner, AvEventsObserver {

    /**
     * 20 seconds expressed as 20000 ms, used for both the connect and the socket read timeouts of
     * the default URL scan parameters.
     */
    private static final int SCAN_URL_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(20);

    /**
     * Selects which AvObjectScanner method scanObject calls and how checkPathArg validates the
     * path.
     */
    enum ScanObjectType {File, Folder, Stream}

    /**
     * Passed to checkApkCertificateTrusted in HandleEvent; when that returns true, queued
     * suspicious items are not reported.
     */
    private final Signature[] mTrustedSignatures;
    private final AvObjectScanner mScanner;

    private final String mPipePath;
    private final String mStoragePath;

    private int mCurrentCleanMode;

    private final Object mPauseLock = new Object();
    /**
     * volatile so that scanInstalledApplication can test it without mPauseLock before entering its
     * wait loop; changes are made only under mPauseLock.
     */
    private volatile boolean mPaused;

    private final Context mContext;
    private final UrlDetectStatisticManager mStatManager;

    /**
     * Serialises scans: held for the whole of scanObject, and across both scans in
     * scanInstalledApplication; isScanInProgress reports whether any thread holds it.
     */
    private final ReentrantLock mScannerLock;
    /**
     * Listeners of the current scan, set by scanObject just before the native call and cleared
     * after it returns; HandleEvent reads them while the scan runs.
     */
    private ScannerEventListener mScannerCallback;
    private ScannerSuspiciousEventListener mScannerSuspiciousEventListener;
    /**
     * Collects suspicious-detection events for the object being scanned until event 0 decides
     * whether to report them.
     */
    private final SuspiciousCache mSuspiciousCache = new SuspiciousCache();
    /**
     * Per-thread diagnostic text, so a caller of getLastErrorText sees only the error from its own
     * last scan.
     */
    private final ThreadLocal<String> mLastErrorText = new ThreadLocal<String>();
    private final int EVENT_RESULT_EMULATOR_DETECT = 8;

    public ScannerImpl(Context context,
                       IConnectionFactory connectionFactory,
                       String avBasesDir,
                       String licenseDir,
                       AddressResolver addressResolver,
                       Signature[] trustedSignatures,
                       AvObjectScanner.ScannerType scannerType) {
        mScannerLock = new ReentrantLock();

        // avBasesDir is passed for both the bases argument and the second directory argument.
        mScanner = AvObjectScanner.createAvScanner(connectionFactory,
                avBasesDir,
                avBasesDir,
                licenseDir,
                addressResolver,
                scannerType);

        // The pipe path and the storage path share the app-private directory returned by getDir;
        // the pipe path adds a "pipe" entry to it. Both are handed to the engine for stream scans.
        File dir = context.getDir("", Context.MODE_PRIVATE);
        mPipePath = dir.getAbsolutePath() + File.separatorChar + "pipe";
        mStoragePath = context.getDir("", Context.MODE_PRIVATE).getAbsolutePath();

        mStatManager = UrlDetectStatisticManager.getInstance(context);

        mContext = context;
        mTrustedSignatures = trustedSignatures;
    }

    /**
     * Chooses the directory with the most free space among the internal files directory and the
     * external files directories that are neither emulated nor removable, then returns its
     * app_emulator_tmp subdirectory, creating it if needed. Returns null when no directory is
     * found, its path is empty, or mkdir fails.
     */
    private static String GetTemporaryFolderForEmulator(final Context context) {
        String result = null;
        File suitableDir = context.getFilesDir();
        long suitableFreeSpace = 0;
        if (suitableDir != null) {
            suitableFreeSpace = suitableDir.getFreeSpace();
        }
        // From Lollipop on, each external files directory is checked per volume; null entries are
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            File[] extendedPaths = context.getExternalFilesDirs(null);
            if (extendedPaths != null) {
                for (File path : extendedPaths) {
                    if (path == null ||
                            Environment.isExternalStorageEmulated(path) ||
                            Environment.isExternalStorageRemovable(path)) {
                        continue;
                    }
                    long freeSpace = path.getFreeSpace();
                    if (freeSpace > suitableFreeSpace) {
                        suitableDir = path;
                        suitableFreeSpace = freeSpace;
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            File path = context.getExternalFilesDir(null);
            if (path != null && !Environment.isExternalStorageEmulated() && !Environment.isExternalStorageRemovable()) {
                long freeSpace = path.getFreeSpace();
                if (freeSpace > suitableFreeSpace) {
                    suitableDir = path;
                    suitableFreeSpace = freeSpace;
                }
            }
        } else {
            // Before Honeycomb the external storage root is a candidate with no emulated or
            // removable check.
            File path = Environment.getExternalStorageDirectory();
            if (path != null) {
                long freeSpace = path.getFreeSpace();
                if (freeSpace > suitableFreeSpace) {
                    suitableDir = path;
                }
            }
        }
        if (suitableDir != null) {
            String suitablePath = suitableDir.getAbsolutePath();
            if (!suitablePath.isEmpty()) {
                // Example: "/data/user/0/pkg/files" gets "/app_emulator_tmp" appended, while a
                // path already ending in '/' gets only the name.
                boolean endsWithPathSeparator = suitablePath.charAt(suitablePath.length() - 1) == '/';
                suitablePath += (endsWithPathSeparator ? "": "/") + "app_emulator_tmp";
                File suitableDirToStoreEmulator = new File(suitablePath);
                if (!suitableDirToStoreEmulator.exists()) {
                    if (!suitableDirToStoreEmulator.mkdir()) {
                        // A failed mkdir makes the method return null rather than a path that does
                        // not exist.
                        suitablePath = null;
                    }
                }
                result = suitablePath;
            }
        }
        return result;
    }

    /**
     * Accepts only clean modes 2 and 5; scanMode is not inspected, so any value passes.
     */
    private boolean areScanFlagsCorrect(int scanMode, int cleanMode) {
        if (cleanMode == 2 || cleanMode == 5) {
            return true;
        }

        return false;
    }

    /**
     * File only rejects existing directories, so a missing path passes and is left to the scanner;
     * Folder rejects anything that is not an existing directory; Stream skips the check because
     * its name is only a label.
     */
    private void checkPathArg(ScanObjectType objectType, String path) {
        File file = new File(path);
        switch (objectType) {
            case File:
                if (file.isDirectory()) {
                    throw new IllegalArgumentException("Path: " + path + " must be a file");
                }
                break;

            case Folder:
                if (!file.isDirectory()) {
                    throw new IllegalArgumentException("Path: " + path + " must be a folder");
                }
                break;
            case Stream:
                break;

            default:
                throw new IllegalStateException("Wrong ScanObjectType: " + objectType.toString());
        }
    }

    /**
     * Any status other than 200 becomes an IOException such as "Status code 404".
     */
    private void checkStatusCode(int statusCode) throws IOException {
        if (statusCode != HttpStatus.SC_OK)
            throw new IOException("Status code " + statusCode);
    }

    /**
     * Wraps the caller's listener during an application scan to record whether a threat event (1
     * or 3) was seen and whether the listener answered 1 or 2; scanInstalledApplication uses both
     * to skip the native library scan.
     */
    private static class ProxyScannerEventListener implements ScannerEventListener {

        private final ScannerEventListener mUserListener;
        private boolean mCancelRequested;
        private boolean mThreatDetected;

        public ProxyScannerEventListener(ScannerEventListener userListener) {
            mUserListener = userListener;
        }

        public boolean cancelRequested() {
            return mCancelRequested;
        }

        @Override
        public int onScanEvent(int event, int result, ThreatInfo threatInfo, ThreatType threatType) {
            switch (event) {
                case 1:
                case 3: {
                    mThreatDetected = true;
                }
            }

            // The user's answer is returned unchanged; the proxy only observes it.
            int eventResult = mUserListener.onScanEvent(event, result, threatInfo, threatType);
            if (eventResult == 2 || eventResult == 1) {
                mCancelRequested = true;
            }
            return eventResult;
        }

        public boolean threatDetected() {
            return mThreatDetected;
        }
    }

    /**
     * Common path of every scan: validates the arguments, acquires the scan lock (blocking or
     * failing fast), installs the listeners for HandleEvent, runs the matching native scan, and
     * translates the result code. The lock is released in finally even when the scan throws.
     */
    private void scanObject(String objectName,
                            InputStream input,
                            ScannerEventListener listener,
                            ScannerSuspiciousEventListener susListener,
                            String[] excludesList,
                            int scanMode,
                            int cleanMode,
                            ScanObjectType objectType,
                            boolean waitUntilScannerReleased,
                            boolean cacheAllowed,
                            ScannerDispatcher scannerDispatcher) {

        // Cleared first so a stale error from an earlier scan on this thread is not reported after
        // a successful one.
        mLastErrorText.set(null);
        int result = 0;

        // Argument checks run before the lock is taken, so a rejected call never blocks or holds
        // the scanner.
        if (listener == null) {
            throw new IllegalArgumentException("listener can't be null");
        }

        if (TextUtils.isEmpty(objectName)) {
            throw new IllegalArgumentException("File or folder name can't be null or empty");
        }

        if (!areScanFlagsCorrect(scanMode, cleanMode)) {
            throw new IllegalArgumentException("Incorrect scanMode or cleanMode");
        }

        if (waitUntilScannerReleased) {
            mScannerLock.lock();
        } else {
            // Fail-fast mode: a scan already running on another thread makes this call throw
            // instead of waiting.
            if (!mScannerLock.tryLock()) {
                throw new IllegalStateException("Already in use");
            }
        }

        // Stream scans always carry bit 0x2000 on top of the caller's mode.
        if (objectType == ScanObjectType.Stream) {
            scanMode |= 0x2000;
        }

        scanMode &= 0xFFFFBFFF; // clear bit 0x4000
        try {
            // Read on each scan, so a change of the reporting setting applies to the next scan;
            // the engine receives it as 1 or 0.
            final boolean reportScanStatisticsToKsn =
                    ((AntivirusImpl) AntivirusInstance.getInstance()).getReportScanStatisticsToKsn();

            // Must be set before the native call, since HandleEvent reads these fields while the
            // scan runs.
            mScannerCallback = listener;
            mScannerSuspiciousEventListener = susListener;

            mScanner.setScanningMode(scanMode, reportScanStatisticsToKsn ? 1 : 0);
            mCurrentCleanMode = cleanMode;
            switch (objectType) {
                case File:
                    result = mScanner.scanFile(objectName, cleanMode, scannerDispatcher);
                    break;

                case Folder:
                    result = mScanner.scanFolder(objectName, cleanMode, excludesList, scannerDispatcher);
                    break;

                case Stream:
                    result = mScanner.scanMemory(input,
                            objectName,
                            mPipePath,
                            mStoragePath,
                            scannerDispatcher,
                            cacheAllowed);
                    break;

                default:
                    result = -6;
            }

            mScannerCallback = null;
            mScannerSuspiciousEventListener = null;

            // 0, -3, -12 and -21 count as completed scans; -151 is kept as diagnostic text for
            // getLastErrorText instead of throwing; any other code, including -6 for an unknown
            // type, becomes a ScannerRuntimeException.
            switch (result) {
                case 0:
                case -3:
                case -12:
                case -21:
                    break;

                case -151:
                    File f = new File(objectName);
                    // The text records the object's existence, kind and modes as seen after the
                    // scan, for example exist: false when the file is gone.
                    mLastErrorText.set("scanObject, type: " + objectType +
                            ", name: " + objectName +
                            ", exist: " + f.exists() +
                            ", folder: " + f.isDirectory() +
                            ", hidden: " + f.isHidden() +
                            ", scanMode: " + scanMode +
                            ", cleanMode:" + cleanMode);

                    break;

                default:
                    throw new ScannerRuntimeException(result);
            }
        } finally {
            mScannerLock.unlock();
        }
    }

    /**
     * Receives the engine events of the current scan. With a suspicious listener installed, events
     * 2, 12, 13, 14 and 0 drive mSuspiciousCache. Other events go to mScannerCallback and may send
     * URL statistics, and the listener's answer is narrowed to 0, 1 or 2.
     */
    @Override
    public int HandleEvent(int eventType,
                           int eventResult,
                           ThreatInfoImpl threatInfo,
                           ThreatType threatType,
                           int status) {

        String objectName = threatInfo.getObjectName();
        String description = threatInfo.getVirusName();
        String fileFullPath = threatInfo.getFileFullPath();

        int result = 0;

        if (mScannerSuspiciousEventListener != null) {
            switch (eventType) {
                case 2:
                    // Event 2 may mark the cache trusted when a clean apk or dex object is
                    // UDS-trusted.
                    mSuspiciousCache.checkResult(threatInfo, eventResult);
                    break;

                case 13:
                    // Event 13 starts a new object, discarding the items and flags of the previous
                    // one.
                    mSuspiciousCache.reset();
                    break;

                case 12:
                    // Event 12 queues a suspicious detection under its virus name; names that
                    // cannot be classified are dropped inside add.
                    mSuspiciousCache.add(threatInfo, description);
                    break;

                // Event 0 closes the object. ksnApplicationsCache is updated when the result is
                // reliable. Queued items are reported unless the object is trusted, lies under
                // /system, is signed with a trusted certificate, or ksnApplicationsCache.check
                // passes.
                case 0:
                    ThreatInfoHelper threatInfoHelper = new ThreatInfoHelper(threatInfo);
                    final KsnApplicationsCache ksnApplicationsCache = KsnApplicationsCache.getInstance();

                    // The cache is only updated for applications whose cloud lookup did not fail,
                    // so a failed lookup cannot record a trust decision.
                    if (threatInfo.isApplication() && !mSuspiciousCache.isCloudCheckError() && !threatInfo.isCloudCheckFailed()) {
                        ksnApplicationsCache.update(this.mContext, threatInfoHelper, mSuspiciousCache.isTrusted());
                    }

                    if (!mSuspiciousCache.isEmpty() && !mSuspiciousCache.isTrusted()) {

                        boolean inSystemFolder = threatInfo.getFileFullPath().startsWith("/system");
                        boolean isTrustedCert = threatInfoHelper.checkApkCertificateTrusted(mContext, mTrustedSignatures);

                        if (!inSystemFolder && !isTrustedCert) {
                            boolean checkResult = ksnApplicationsCache.check(this.mContext, threatInfoHelper);
                            if (!checkResult) {
                                for (SuspiciousCache.Item item : mSuspiciousCache.getItems()) {
                                    // When the cloud check failed, each reported item is flagged
                                    // so the listener can tell its verdict came without cloud
                                    // data.
                                    if (mSuspiciousCache.isCloudCheckError()) {
                                        item.mThreatInfo.setCloudCheckFailed();
                                    }
                                    mScannerSuspiciousEventListener.onScanEvent(item.mThreatInfo, item.mSuspiciousThreatType);
                                }
                            }
                        }
                    }
                    break;

                case 14:
                    // Event 14 only records the cloud failure; the items are still reported at
                    // event 0.
                    mSuspiciousCache.setCloudCheckError();
            }
        }

        // These bookkeeping events stop here with result 0 and never reach the user listener,
        // whether or not a suspicious listener exists.
        if (eventType == 13
                || eventType == 12
                || eventType == 14) {
            return result;
        }

        if (mScannerCallback != null) {
            result = mScannerCallback.onScanEvent(eventType, eventResult, threatInfo, threatType);
        }

        // Statistics are sent only for real threats on objects whose name is a valid URL, such as
        // a scanUrl stream, and only when enabled in CustomizationConfig.
        if (threatType != ThreatType.None
                && CustomizationConfig.getInstance().isWavStatisticEnabled()
                && URLUtil.isValidUrl(objectName)) {
            mStatManager.sendWavStat(objectName, description, status);
        }

        // Answers 0 and 1 pass through; 2 also resumes a paused scan so the engine can act on it;
        // any other value, for example 7, is reduced to 0.
        switch (result) {
            case 0:
            case 1:
                break;
            case 2:
                if (isPaused()) {
                    resumeScan();
                }
                break;
            default:
                result = 0;
        }

        return result;
    }

    /**
     * Wraps a listener so that detections carry the archive file name as the third ThreatInfoImpl
     * argument when one is given, keeping the inner object name.
     */
    private static class EmulatorProxyListener implements ScannerEventListener {

        private final ScannerEventListener mUserListener;
        private final String mArchiveFileName;
        private boolean m_isDetect;

        public EmulatorProxyListener(ScannerEventListener userListener, String archiveFileName) {
            mUserListener = userListener;
            mArchiveFileName = archiveFileName;
            m_isDetect = false;
        }

        public boolean isDetect() {
            return m_isDetect;
        }

        @Override
        public int onScanEvent(int event, int result, ThreatInfo threatInfo, ThreatType threatType) {
            switch (event) {
                // Event 1 records a detection, then falls through into the event 3 case, so both
                // rebuild the threat info.
                case 1: {
                    m_isDetect = true;
                }
                case 3: {
                    String objectName = threatInfo.getObjectName();
                    // The rebuilt info keeps the virus and object names and uses mArchiveFileName,
                    // or the object name when that is null, as the third argument.
                    threatInfo = new ThreatInfoImpl(
                            threatInfo.getVirusName(),
                            objectName,
                            (mArchiveFileName != null) ? mArchiveFileName : objectName);
                    break;
                }
            }
            int eventResult = mUserListener.onScanEvent(event, result, threatInfo, threatType);
            return eventResult;
        }
    }

    /**
     * excludeFolders must not be null because it is wrapped with Arrays.asList. The count takes
     * the monitor of mScanner, not mScannerLock.
     */
    @Override
    public int getFilesCount(String path, String[] excludeFolders) {
        if (path == null) {
            throw new IllegalArgumentException("folderName can't be null");
        }

        Vector<String> excludeFoldersNames = new Vector<String>(Arrays.asList(excludeFolders));

        synchronized (mScanner) {
            return mScanner.calculateFilesCount(path, excludeFoldersNames);
        }
    }

    /**
     * Returns and clears this thread's text, so a second call returns null until another scan on
     * this thread ends with -151.
     */
    public String getLastErrorText() {
        final String result = mLastErrorText.get();
        mLastErrorText.set(null);
        return result;
    }

    @Override
    public boolean isDirectory(String path) {
        return mScanner.isDirectory(path);
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    /**
     * True whenever any thread holds the scan lock, including while scanInstalledApplication waits
     * for a resume.
     */
    @Override
    public boolean isScanInProgress() {
        return mScannerLock.isLocked();
    }

    /**
     * The in-progress check is made outside mPauseLock; the engine pause and the flag change then
     * happen together under the lock, so pause and resume cannot interleave.
     */
    @Override
    public void pauseScan() {
        if (!isScanInProgress()) {
            throw new IllegalStateException("Scanning is not running");
        }

        synchronized (mPauseLock) {
            if (mPaused) {
                throw new IllegalStateException("Scanning is already paused");
            }
            mScanner.pauseScan(true);
            mPaused = true;
        }
    }

    @Override
    public void resumeScan() {
        if (!isScanInProgress()) {
            throw new IllegalStateException("Scanning is not running");
        }

        synchronized (mPauseLock) {
            if (!mPaused) {
                throw new IllegalStateException("Scanning is not paused");
            }
            mScanner.pauseScan(false);
            mPaused = false;
            // Wakes the thread waiting in scanInstalledApplication, if any.
            mPauseLock.notify();
        }
    }

    /**
     * Checks the path, then scans it with a new dispatcher built from scanMode; caching is off for
     * file scans.
     */
    @Override
    public void scanFile(String fileName, int scanMode, int cleanMode, ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousListener, boolean waitUntilScannerReleased) {
        checkPathArg(ScanObjectType.File, fileName);
        scanObject(fileName,
                null,
                listener,
                suspiciousListener,
                null,
                scanMode,
                cleanMode,
                ScanObjectType.File,
                waitUntilScannerReleased,
                false,
                new ScannerDispatcher(this, scanMode));
    }

    /**
     * Same as the full overload with no suspicious listener, so HandleEvent leaves the suspicious
     * cache untouched.
     */
    @Override
    public void scanFile(String fileName, int scanMode, int cleanMode, ScannerEventListener listener, boolean waitUntilScannerReleased) {
        scanFile(fileName, scanMode, cleanMode, listener, null, waitUntilScannerReleased);
    }

    @Override
    public void scanFolder(String path, int scanMode, int cleanMode, ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousListener, String[] excludes, boolean waitUntilScannerReleased) {
        checkPathArg(ScanObjectType.Folder, path);
        scanObject(path,
                null,
                listener,
                suspiciousListener,
                excludes,
                scanMode,
                cleanMode,
                ScanObjectType.Folder,
                waitUntilScannerReleased,
                false,
                new ScannerDispatcher(this, scanMode));
    }

    @Override
    public void scanFolder(String path, int scanMode, int cleanMode, ScannerEventListener listener, String[] excludes, boolean waitUntilScannerReleased) {
        scanFolder(path, scanMode, cleanMode, listener, null, excludes, waitUntilScannerReleased);
    }

    @Override
    public void scanInstalledApplication(ApplicationInfo appInfo, int cleanMode, ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousListener, boolean waitUntilScannerReleased) {
        // Default flags 512, which become scanMode 514 in the full overload.
        scanInstalledApplication(appInfo, cleanMode, listener, suspiciousListener, waitUntilScannerReleased, 512);
    }

    /**
     * Scans the app's source path, then its native library folder, holding the scan lock across
     * both so no other scan runs in between. Example: flags 512 with a suspicious listener gives
     * 512 | 2 | 0x1000 = 4610. mScannerLock is reentrant, so the nested scanObject calls succeed
     * even in tryLock mode.
     */
    @Override
    public void scanInstalledApplication(ApplicationInfo appInfo, int cleanMode, ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousListener, boolean waitUntilScannerReleased, int flags) {
        ProxyScannerEventListener wrapper = new ProxyScannerEventListener(listener);

        int scanMode = flags | 2;
        if (suspiciousListener != null) {
            scanMode |= 0x1000;
        }

        // One dispatcher, tied to the package name, serves both scans.
        final ScannerDispatcher applicationScannerDispatcher = new ScannerDispatcher(this, appInfo.packageName, flags);

        if (waitUntilScannerReleased) {
            mScannerLock.lock();
        } else {
            if (!mScannerLock.tryLock()) {
                throw new IllegalStateException("Already in use");
            }
        }

        KsnApplicationsCache ksnApplicationsCache = KsnApplicationsCache.getInstance();
        // The application cache is started only when suspicious results will be checked, and
        // stopped in finally after the lock is released.
        if (suspiciousListener != null) {
            ksnApplicationsCache.start();
        }
        try {
            // publicSourceDir may be a single file or a directory; isDirectory chooses the scan
            // type.
            scanObject(appInfo.publicSourceDir,
                    null,
                    wrapper,
                    suspiciousListener,
                    null,
                    scanMode & 0xFFFFBFFF,
                    cleanMode,
                    isDirectory(appInfo.publicSourceDir) ? ScanObjectType.Folder : ScanObjectType.File,
                    waitUntilScannerReleased,
                    false,
                    applicationScannerDispatcher);

            // A listener that answered 1 or 2 during the first scan ends the application scan
            // here.
            if (wrapper.cancelRequested()) {
                return;
            }

            // The native library folder is scanned only when the first pass found no threat and
            // the folder exists and is readable.
            if (appInfo.nativeLibraryDir != null && !wrapper.threatDetected()) {
                File lib = new File(appInfo.nativeLibraryDir);
                if (lib.exists() && lib.canRead()) {
                    scanObject(appInfo.nativeLibraryDir,
                            null,
                            wrapper,
                            suspiciousListener,
                            null,
                            scanMode & 0xFFFFBFFF,
                            cleanMode,
                            ScanObjectType.Folder,
                            waitUntilScannerReleased,
                            false,
                            applicationScannerDispatcher);
                }
            }

            // If the scan is paused, the method keeps the lock and waits until resumeScan or
            // stopScan clears mPaused; an interrupt only re-checks the flag.
            if (mPaused) {
                synchronized (mPauseLock) {
                    while (mPaused) {
                        try {
                            mPauseLock.wait();
                        } catch (InterruptedException e) {
                            // Proceed as normal
                        }
                    }
                }
            }
        } finally {
            mScannerLock.unlock();
            if (suspiciousListener != null) {
                ksnApplicationsCache.stop();
            }
        }
    }

    @Override
    public void scanInstalledApplication(ApplicationInfo appInfo, int cleanMode, ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousListener_, boolean waitUntilScannerReleased, boolean emulate) {
        // emulate adds bit 0x2000: 512 becomes 8704, then 8706 after the | 2 in the full overload.
        int flags = 512;
        if (emulate) flags |= 0x2000;
        scanInstalledApplication(appInfo, cleanMode, listener, suspiciousListener_, waitUntilScannerReleased, flags);
    }

    @Override
    public void scanInstalledApplication(ApplicationInfo appInfo, int cleanMode, ScannerEventListener listener, boolean waitUntilScannerReleased) {
        scanInstalledApplication(appInfo, cleanMode, listener, null, waitUntilScannerReleased, 512);
    }

    @Override
    public void scanMemory(InputStream input, int scanMode, ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousListener, boolean waitUntilScannerReleased) {
        // Streams given without a name are labelled "Memory" and scanned with caching off.
        scanMemory("Memory", input, scanMode, listener, suspiciousListener, waitUntilScannerReleased, false);
    }

    @Override
    public void scanMemory(InputStream input, int scanMode, ScannerEventListener listener, boolean waitUntilScannerReleased) {
        scanMemory(input, scanMode, listener, null, waitUntilScannerReleased);
    }

    @Override
    public void scanUrl(URL url, int scanMode, ScannerEventListener listener, boolean waitUntilScannerReleased) throws IOException, URISyntaxException {
        // Default parameters: the system http.agent as user agent and 20 s connect and read
        // timeouts.
        scanUrl(url, new UrlScanParams() {
            @Override
            public HttpParams getHttpParams() {
                HttpParams params = new BasicHttpParams();
                params.setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
                HttpConnectionParams.setConnectionTimeout(params, SCAN_URL_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, SCAN_URL_TIMEOUT);
                return params;
            }
        }, scanMode, listener, waitUntilScannerReleased);
    }

    /**
     * Downloads the URL with a GET and streams the body into a memory scan named after the URL,
     * with caching allowed. Bad URIs and request errors surface as URISyntaxException; a missing
     * body or a non-200 status surfaces as IOException before scanning starts.
     */
    @Override
    public void scanUrl(URL url, UrlScanParams params, int scanMode, ScannerEventListener listener, boolean waitUntilScannerReleased) throws IOException, URISyntaxException {
        URI uri = new URI(url.toString());

        DefaultHttpClient client = new DefaultHttpClient(params.getHttpParams());

        try {
            HttpResponse response;

            try {
                response = client.execute(new HttpGet(uri));
            } catch (IllegalArgumentException e) {
                throw new URISyntaxException(url.toExternalForm(), e.getMessage());
            } catch (IllegalStateException e) {
                throw new URISyntaxException(url.toExternalForm(), e.getMessage());
            }

            HttpEntity entity = response.getEntity();

            if (entity == null) {
                throw new IOException();
            }

            checkStatusCode(response.getStatusLine().getStatusCode());

            InputStream inputStream = entity.getContent();
            try {
                scanMemory(url.toString(), inputStream, scanMode, listener, null, waitUntilScannerReleased, true);
            } finally {
                // The body stream is closed even when the scan throws, and the outer finally shuts
                // down the connection manager in every case.
                inputStream.close();
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Clears the pause flag and wakes a waiting application scan before stopping the engine, so a
     * paused scan does not stay blocked. Unlike pause and resume, it does not require a running
     * scan.
     */
    @Override
    public void stopScan() {
        synchronized (mPauseLock) {
            mPaused = false;
            mPauseLock.notify();
        }
        mScanner.stopScan();
    }

    /**
     * Memory scans always use clean mode 2, which areScanFlagsCorrect accepts.
     */
    private void scanMemory(String bufferName,
                            InputStream input,
                            int scanMode,
                            ScannerEventListener listener,
                            ScannerSuspiciousEventListener susListener,
                            boolean waitUntilScannerReleased,
                            boolean cacheAllowed) {
        scanObject(bufferName, input, listener, susListener,
                null, scanMode, 2,
                ScanObjectType.Stream, waitUntilScannerReleased, cacheAllowed,
                new ScannerDispatcher(this, scanMode));
    }
}
