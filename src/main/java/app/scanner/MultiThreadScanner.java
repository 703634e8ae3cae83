/*
 * Drives a remote multithreaded scanner. The constructor opens a session on a remote host, creates
 * the scanner object there and checks its start-up status. startScan gathers the directories and
 * content URIs to scan, plus the exclusions, and hands them to the shared holder under a lock.
 * handleEvent decodes each event record into a pooled ScanEvent, an optional threat and an
 * ObjectStatus, then passes them to the ScanListener; it calls that callback without a null check,
 * so it relies on startScan having stored one. cancelScan reads the volatile scanning flag and
 * sends a cancel command without taking the lock.
 */
package app.scanner;

import B3.AvEngine;

import app.callbacks.ScanListener;

import app.antivirus3.ApplicationThreat;
import app.antivirus3.DetectedThreat;
import app.antivirus3.ScopeStorageDispatcher;
import app.antivirus3.ThreatClassifier;
import app.antivirus3.UriPaths;

import app.core2.StorePath;

import app.dispatch2.SharedStateHolder;

import app.executor.SecurityUtils;

import app.messaging.NotificationHelper;

import app.remote.PendingRequest;
import app.remote.RemoteHost;
import app.remote.RemoteStub;
import app.remote.RpcSession;

import app.melviro.ScanRequest;

import app.storage.StorageUtils;

import app.telemetry.ApplicationLock;

import app.text.AlarmEventUtils;

import app.updater2.ByteBufferHandler;

import app.util4.AppUtils;

import app.threatinfo.ContentThreatInfo;
import app.threatinfo.FullThreatInfo;

import app.strings.StringUtils2;

import app.monitor.MonitorHandle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.SparseIntArray;

import com.dorrarex.perftools.PerformanceConfigurator;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.antivirus.multithread.ObjectStatus;
import com.norsavia.statistics.KsnThreatStatProcessingMode;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class MultiThreadScanner extends ScopeStorageDispatcher {
    /**
     * Kept so collectPath can reach a ContentResolver; a null context makes content-URI paths
     * throw.
     */
    public final Context context2;
    /**
     * Held by startScan for the whole scan, so a second startScan blocks until the first returns;
     * cancelScan never takes it.
     */
    public final ReentrantLock lock;
    /**
     * Recycled events: handleEvent takes from the tail, and ScanEvent.recycle puts them back.
     */
    public final ScanEventPool pool;
    /**
     * Files already reported with a non-empty package in the current scan; a later package-less
     * detection of the same file is dropped. Cleared at the start of each scan.
     */
    public final ArrayList seenPaths;
    /**
     * Maps a thread id to the Skipped ordinal remembered from a type-2 event, or to -1 once it is
     * consumed or reset; missing keys read as -1.
     */
    public final SparseIntArray statuses;
    /**
     * value1 holds the RemoteHost, value2 the session, value3 the scanner stub used for every
     * call, and value4 the monitor.
     */
    public final SharedStateHolder state;

    /**
     * Set only for scans with flag 0x1000 and cleared when startScan ends; handleEvent forwards
     * each decoded event to it when present.
     */
    public ApplicationLock listener;
    public ScanListener callback;
    /**
     * Volatile so cancelScan on another thread sees what startScan writes without holding the
     * lock.
     */
    public volatile boolean scanning;
    /**
     * Bits 0x200 and 0x400 decide the cloud-check mark in handleEvent, and 0x1000 enables the
     * listener.
     */
    public int scanFlags;
    public final Signature[] signatures;

    public MultiThreadScanner(Context context, String rootPath, StorePath storePath, Signature[] signatures,
                              int maxThreads, AvEngine avEngine) {
        super(context);
        this.pool = new ScanEventPool();
        this.seenPaths = new ArrayList();
        this.context2 = context;

        // The holder comes first because its value1 supplies the host; the monitor, session and
        // stub are then stored back into it in that order, each one needed to make the next.
        SharedStateHolder holder = new SharedStateHolder(2);
        RemoteHost host = (RemoteHost) holder.value1;
        MonitorHandle monitor;
        try {
            String parentPath = storePath.path;
            // getClass() throws NullPointerException for a null engine, which the static
            // createMonitor call would otherwise not do.
            avEngine.getClass();
            monitor = AvEngine.createMonitor(parentPath, host);
            holder.value4 = monitor;
        } catch (IOException e) {
            // An IOException from monitor creation becomes unchecked, so no scanner object is
            // built.
            throw new RuntimeException("Failed to create MultiScanner", e);
        }
        RpcSession session = host.openSession(monitor);
        holder.value2 = session;
        RemoteStub stub = session.createRemote("com.norsavia.antivirus.impl.multithread.MultiScanner");
        holder.value3 = stub;

        PendingRequest request = stub.createCall();
        RemoteStub callback = host.createStub(new ScopeStorageDispatcher(context));

        // The remote side receives these values in exactly this write order, so reordering them
        // changes the call.
        request.writeInt(2);
        request.writeString(rootPath);
        request.writeInt(1);
        request.writeInt(maxThreads);
        request.writeObject(callback);

        ByteBufferHandler reply = request.awaitReply(null);
        int status;
        // A zero presence flag means no status came back, which is treated as an unknown failure;
        // a present non-zero status is put into the exception message.
        if (reply.hasNonZeroInt()) {
            status = reply.readInt();
            if (status != 0) {
                throw new RuntimeException(AlarmEventUtils.appendInt(status, "Multithreaded scanner error: "));
            }
        } else {
            throw new RuntimeException("Unknown multithreaded scanner error");
        }
        this.state = holder;
        this.signatures = signatures;
        this.lock = new ReentrantLock();
        this.statuses = new SparseIntArray();
    }

    /**
     * Any ScanRequest is RootDetector. Otherwise a root File of "/" is a full scan, any other root
     * a folder scan, no root with a non-empty value4 list an application scan, and anything else
     * Default. value4 must be non-null when value1 is null, because Collections.unmodifiableList
     * throws on null.
     */
    public static KsnThreatStatProcessingMode resolveProcessingMode(SharedStateHolder scanRequest) {
        if (scanRequest instanceof ScanRequest) {
            return KsnThreatStatProcessingMode.RootDetector;
        } else {
            if (scanRequest.value1 != null && "/".equals(((File) scanRequest.value1).getAbsolutePath())) {
                return KsnThreatStatProcessingMode.MultiThreadScannerFullScan;
            } else if (scanRequest.value1 != null) {
                return KsnThreatStatProcessingMode.MultiThreadScannerFolderScan;
            } else if (!Collections.unmodifiableList((ArrayList) scanRequest.value4).isEmpty()) {
                return KsnThreatStatProcessingMode.MultiThreadScannerApplicationScan;
            } else {
                return KsnThreatStatProcessingMode.Default;
            }
        }
    }

    @Override
    public final void handleEvent(ByteBufferHandler reader, NotificationHelper helper) {
        // Fields follow the record layout. Every read advances the reader, so none can be skipped
        // or reordered.
        int eventType = reader.readInt();
        int statusCode = reader.readInt();
        String file = reader.readPaddedString();
        String objectName = reader.readPaddedString();
        String packageName = reader.readPaddedString();
        int threadId = reader.readInt();
        // The result is unused, but the read still moves past this field so the following strings
        // line up.
        reader.hasNonZeroInt();
        String threatName = reader.readPaddedString();
        String category = reader.readPaddedString();
        int flags = reader.readInt();
        int detectionType = reader.readInt();
        int threatType = reader.readInt();
        boolean hasBehaviour = reader.hasNonZeroInt();
        boolean isVirus = reader.hasNonZeroInt();
        boolean hasContentInfo = reader.hasNonZeroInt();

        byte[] contentInfo = null;
        if (hasContentInfo) {
            contentInfo = reader.readByteArrayPadded();
        }
        // An empty object name falls back to the file path, so getPath and the type-2 file/object
        // comparison still have a value.
        if (StringUtils2.isEmpty(objectName)) {
            objectName = file;
        }
        // Only the exact flags value -77 marks the object trusted.
        boolean trusted = flags == -77;

        ArrayList poolList = this.pool.pool;
        ScanEvent event;
        // Reuses the most recently recycled event. A new event gets an empty weak reference, so
        // its recycle() never adds it to the pool.
        if (!poolList.isEmpty()) {
            event = (ScanEvent) poolList.remove(poolList.size() - 1);
        } else {
            event = new ScanEvent();
            event.poolRef = new WeakReference(null);
        }
        event.file = file;
        event.objectName = objectName;
        event.packageName = packageName;
        event.trusted = trusted;
        event.threadId = threadId;

        DetectedThreat threat = null;
        // Only types 12, 1 and 3 build a threat; other types leave it null, and the listener may
        // receive that null.
        if (eventType == 12 || eventType == 1 || eventType == 3) {
            if (StringUtils2.isEmpty(packageName)) {
                // A file already reported with a package is not reported again without one. This
                // return also skips the listener and leaves the event out of the pool.
                if (this.seenPaths.contains(file)) {
                    return;
                }
                if (hasContentInfo) {
                    threat = new ContentThreatInfo(threatName, category, objectName, file, trusted,
                            detectionType, threatType, flags, hasBehaviour, isVirus, contentInfo);
                } else {
                    threat = new DetectedThreat(threatName, category, objectName, file, trusted,
                            threatType, flags, hasBehaviour, isVirus);
                }
            } else {
                if (hasContentInfo) {
                    threat = new FullThreatInfo(threatName, category, objectName, file, packageName, trusted,
                            detectionType, threatType, flags, hasBehaviour, isVirus, contentInfo);
                } else {
                    threat = new ApplicationThreat(threatName, category, objectName, file, packageName, trusted,
                            detectionType, threatType, flags, isVirus, hasBehaviour);
                }
                // Recorded so that later package-less detections of the same file are dropped.
                this.seenPaths.add(file);
            }
            // If the scan flags have neither 0x200 nor 0x400, the threat is marked as not
            // cloud-checked. For example, flags 0x1000 mark it, while 0x1200 do not.
            if ((this.scanFlags & 0x200) == 0 && (this.scanFlags & 0x400) == 0) {
                threat.cloudCheckFailed = true;
            }
        }

        // A local copy, so clearing the field between the check and the call cannot null out the
        // call.
        ApplicationLock listener = this.listener;
        if (listener != null) {
            listener.onScanEvent(threat, event, eventType, statusCode);
        }

        ObjectStatus objectStatus;
        // Raw codes map as follows: 0, 1 and 5 to Ok; 2 to 4 to Skipped; 6 to Canceled; 7 and 8 to
        // AccessDenied; 9 to WriteError; anything else to UnknownError.
        switch (statusCode) {
            case 0:
            case 1:
            case 5:
                objectStatus = ObjectStatus.Ok;
                break;
            case 2:
            case 3:
            case 4:
                objectStatus = ObjectStatus.Skipped;
                break;
            case 6:
                objectStatus = ObjectStatus.Canceled;
                break;
            case 7:
            case 8:
                objectStatus = ObjectStatus.AccessDenied;
                break;
            case 9:
                objectStatus = ObjectStatus.WriteError;
                break;
            default:
                objectStatus = ObjectStatus.UnknownError;
                break;
        }

        int skippedOrdinal = objectStatus.ordinal();
        SparseIntArray statusMap = this.statuses;
        // Type 0 reports the object status, 1 and 3 report a threat, 2 handles skips and 5 resets.
        // Every other type, including 12, only recycles the event.
        if (eventType != 0) {
            if (eventType != 1) {
                // A skipped type-2 event is not reported now; its thread is marked so the next
                // type-0 event there reports Skipped. Other statuses are reported only when the
                // object name differs from the file.
                if (eventType == 2) {
                    int status3 = ObjectStatus.Skipped.ordinal();
                    if (skippedOrdinal == status3) {
                        statusMap.put(threadId, ObjectStatus.Skipped.ordinal());
                        event.recycle();
                    } else {
                        if (!event.file.equals(event.objectName)) {
                            this.callback.onObjectStatus(event, objectStatus);
                            return;
                        } else {
                            event.recycle();
                            return;
                        }
                    }
                    return;
                }
                if (eventType != 3) {
                    if (eventType != 5) {
                        event.recycle();
                        return;
                    } else {
                        // Clears any pending Skipped mark for the thread before notifying the
                        // reset.
                        statusMap.put(threadId, -1);
                        this.callback.onObjectReset(event);
                        return;
                    }
                }
            }

            // Types 1 and 3 reach here. An incomplete threat is dropped silently; otherwise it is
            // classified and reported with the event.
            if (AppUtils.isIncomplete(threat)) {
                event.recycle();
                return;
            }
            ThreatType threatClassification = ThreatClassifier.classifyThreat(threat);
            this.callback.onThreatDetected(event, threat, threatClassification);
        } else {
            // Suppose a type-2 event with code 3 on thread 7 stored Skipped. A later type-0 event
            // on thread 7 with code 0 then reports Skipped instead of Ok and resets the entry to
            // -1, so the thread's next object reports its own status.
            int status2 = statusMap.get(threadId, -1);
            int status3 = ObjectStatus.Skipped.ordinal();
            if (status2 == status3) {
                this.callback.onObjectStatus(event, ObjectStatus.Skipped);
                statusMap.put(threadId, -1);
            } else {
                this.callback.onObjectStatus(event, objectStatus);
            }
        }
    }

    /**
     * Adds only directories: a file-system directory as its absolute path, or a content URI that
     * the resolver reports as a directory, as its URI string. Regular files and unparsable paths
     * are ignored.
     */
    public final void collectPath(File file, ArrayList accumulator) {
        if (file == null) {
            return;
        }
        if (!file.isDirectory()) {
            String path = file.getAbsolutePath();
            if (path.startsWith("/content:/")) {
                path = path.replaceAll("/content:/", "content://");
            }
            Uri uri = null;
            if (path.startsWith("content://")) {
                uri = UriPaths.parseContentUri(path);
            }
            if (uri != null) {
                ContentResolver resolver = null;
                // A content URI needs the context for its resolver; a null context throws instead
                // of skipping the path.
                if (this.context2 != null) {
                    resolver = this.context2.getContentResolver();
                } else {
                    throw new NullPointerException("Context is null");
                }
                if (StorageUtils.isDirectory(resolver, uri)) {
                    accumulator.add(uri.toString());
                }
            }
        } else {
            accumulator.add(file.getAbsolutePath());
        }
    }

    /**
     * Sends command 0 with the collected roots, exclusions and an APK list to the remote scanner
     * and returns the int in its reply; a reply without the presence flag throws. No scan is
     * started.
     */
    public final int scanFiles(String path, String[] excludePaths) {
        ArrayList paths = new ArrayList();
        ArrayList excludePathsList = new ArrayList();
        ArrayList traverseList = new ArrayList();

        File root = null;
        if (path != null) {
            // A null path leaves only the extra path list as input.
            root = new File(path);
            root = new File(root.getAbsolutePath());
        }

        // excludePaths must be non-null, because Arrays.asList rejects a null array.
        List exclude = Arrays.asList(excludePaths);
        excludePathsList.clear();
        if (exclude != null) {
            excludePathsList.addAll(exclude);
        }

        List pathListUnmodifiable = Collections.unmodifiableList(paths);
        // Capacity is one slot for the root plus one per extra path.
        int extra = root != null ? 1 : 0;
        ArrayList files = new ArrayList(pathListUnmodifiable.size() + extra);
        if (root != null) {
            collectPath(root, files);
        }

        for (Iterator pathIter = Collections.unmodifiableList(paths).iterator(); pathIter.hasNext(); ) {
            String pathStr = (String) pathIter.next();
            collectPath(new File(pathStr), files);
        }

        List excludeUnmodifiable = Collections.unmodifiableList(excludePathsList);
        String[] filesArr = (String[]) files.toArray(new String[0]);
        String[] excludeNormalized = null;
        if (excludeUnmodifiable != null) {
            excludeNormalized = (String[]) excludeUnmodifiable.toArray(new String[0]);
        }
        // Exclusions are run through getExcludedMountPaths together with the roots before sending.
        List finalExclude = Arrays.asList(UriPaths.getExcludedMountPaths(filesArr, excludeNormalized));

        List traverseUnmodifiable = Collections.unmodifiableList(traverseList);
        PendingRequest request = ((RemoteStub) this.state.value3).createCall();
        request.writeInt(0);
        // The three lists follow the command code in this order; content prefixes are stripped
        // from the roots and exclusions.
        request.writeList(UriPaths.stripAllContentPrefixes(files));
        request.writeList(UriPaths.stripAllContentPrefixes(finalExclude));
        request.writeList(SharedStateHolder.buildApkPaths(traverseUnmodifiable));

        ByteBufferHandler reply = request.awaitReply(null);
        if (reply.hasNonZeroInt()) {
            return reply.readInt();
        } else {
            throw new RuntimeException("Failed to calculate files");
        }
    }

    /**
     * Runs one scan end to end under the lock. It resets per-scan state, collects roots, hands
     * everything to the shared holder with this instance as the event handler, and checks the
     * result code.
     */
    public final void startScan(ArrayList selectedFiles, SharedStateHolder scanRequest, int scanFlags, ScanListener callback) {
        // lock() sits before try so the finally never unlocks a lock that was not acquired.
        this.lock.lock();
        this.seenPaths.clear();
        this.scanning = true;
        try {
            this.callback = callback;
            this.scanFlags = scanFlags;

            // Bit 0x1000 turns on the listener that handleEvent notifies for each event.
            if ((scanFlags & 0x1000) != 0) {
                this.listener = new ApplicationLock(this.context2, this.signatures, callback, true);
            }

            List pathListUnmodifiable = Collections.unmodifiableList((ArrayList) scanRequest.value2);
            // Capacity is the selected files, or one slot for the request root, plus the extra
            // paths.
            int extra = selectedFiles != null ? selectedFiles.size() : 1;
            ArrayList files = new ArrayList(pathListUnmodifiable.size() + extra);

            // Explicit selected files replace the request root, and only existing ones are
            // collected.
            if (selectedFiles != null) {
                for (Iterator it = ((ArrayList) selectedFiles).iterator(); it.hasNext(); ) {
                    File file = (File) it.next();
                    if (file.exists()) {
                        collectPath(file, files);
                    }
                }
            } else {
                collectPath((File) scanRequest.value1, files);
            }

            for (Iterator pathIter = ((List) pathListUnmodifiable).iterator(); pathIter.hasNext(); ) {
                String pathStr = (String) pathIter.next();
                collectPath(new File(pathStr), files);
            }

            // value2 gives extra roots, value3 exclusions, and value4 is passed on as the third
            // list.
            List exclude = Collections.unmodifiableList((ArrayList) scanRequest.value3);
            String[] filesArr = (String[]) files.toArray(new String[0]);
            String[] excludeNormalized = null;
            if (exclude != null) {
                excludeNormalized = (String[]) exclude.toArray(new String[0]);
            }
            String[] excludedPaths = UriPaths.getExcludedMountPaths(filesArr, excludeNormalized);

            Integer profileKey = PerformanceConfigurator.PROFILE_MTSCANNER;
            PerformanceConfigurator.enableProfiler(profileKey);
            int result = this.state.sendThreatStats(
                    files,
                    Arrays.asList(excludedPaths),
                    Collections.unmodifiableList((ArrayList) scanRequest.value4),
                    scanFlags,
                    resolveProcessingMode(scanRequest),
                    this
            );
            PerformanceConfigurator.disableProfiler(profileKey);

            this.listener = null;
            // Only a result of 0 resets the crash counter.
            if (result == 0) {
                SecurityUtils.getCrashInfoHolder().resetCrashCount();
            }

            // Codes -21, -12, -3, 0 and 12 end normally; any other code, such as -5, throws
            // ScannerRuntimeException carrying it.
            if (result != -21 && result != -12 && result != -3 && result != 0 && result != 12) {
                throw new ScannerRuntimeException(result);
            }
        } finally {
            // Runs even when collection or the remote call throws, so the scanning flag, the
            // listener and the lock never outlive the call.
            this.scanning = false;
            this.listener = null;
            this.lock.unlock();
        }
    }

    /**
     * Has effect only while startScan runs. It sends command 3 on the scanner stub without waiting
     * for a reply and without the lock, which startScan holds.
     */
    public final void cancelScan() {
        if (this.scanning) {
            PendingRequest cmd = ((RemoteStub) this.state.value3).createCall();
            cmd.writeInt(3);
            cmd.send();
        }
    }
}
