/*
 * Wraps the remote scanner so the constructor returns at once while the slow connection is set up
 * on a background thread. createWithRetries makes up to three create attempts, releasing partial
 * resources and pausing one second after each failure, then replays any option and callback
 * recorded in the meantime. Scan and update calls block in waitForInitialization until the scanner
 * is initialized or closed, while getStatus and checkFolder answer locally until it is ready. The
 * closed flag, the replayed flag and the pending values are coordinated through lock, whose
 * notifications wake waiting callers.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;

import com.norsavia.statistics.KsnThreatStatProcessingMode;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import app.certs.ProtocolVersion;
import app.core2.StorePath;
import B3.AvEngine;
import app.io.StreamUtils;
import app.monitor.MonitorHandle;
import app.remote.RemoteStub;
import app.remote.RequestHandler;
import app.remote.RpcSession;
import app.storage.observer.NativeEventHandler;
import app.util5.CommonUtils;

public final class AsyncNativeScanner extends NativeScanner {
    /**
     * Set by close or finalize; it stops further create attempts and releases threads waiting for
     * initialization.
     */
    public volatile boolean closed;
    public final Object lock = new Object();
    public volatile boolean initialized;
    /**
     * Newest option and callback received before the scanner was ready; a later call overwrites an
     * earlier one, and createWithRetries replays whichever are present.
     */
    public volatile ProtocolVersion pendingOption;
    public volatile NativeEventHandler pendingCallback;
    // Guarded by lock. Set once stored values have been replayed to the remote side.
    private boolean replayed;

    /**
     * The loop checks closed before each create, so closing between attempts stops the retries
     * without opening another connection. For example, a failure followed by a success leaves
     * attempts at 2, so the replay runs; three failures leave it at 0, and the replay is skipped.
     */
    public static void createWithRetries(AsyncNativeScanner asyncNativeScanner, Context context, AvEngine avEngine, String str, StorePath storePath, AvObjectScanner.ScannerType avObjectScanner$ScannerType) {
        int attempts;
        for (attempts = 3; attempts > 0 && !asyncNativeScanner.closed && !asyncNativeScanner.create(context, avEngine, str, storePath, avObjectScanner$ScannerType); attempts--) {
            // Frees the stub, session and monitor that the failed attempt may have left set,
            // before the next attempt overwrites them.
            CommonUtils.releaseIfNotNull((RemoteStub) asyncNativeScanner.scannerStub);
            CommonUtils.releaseIfNotNull((RpcSession) asyncNativeScanner.session);
            StreamUtils.close((MonitorHandle) asyncNativeScanner.monitor);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
        // attempts left over means the scanner was either created or closed meanwhile
        if (attempts > 0) {
            // Replaying and setting replayed happen under the same lock that setOption and
            // setCallback take, so no value can be stored after this snapshot and then be lost.
            synchronized (asyncNativeScanner.lock) {
                if (!asyncNativeScanner.closed) {
                    ProtocolVersion setOptionLocal = asyncNativeScanner.pendingOption;
                    if (setOptionLocal != null) {
                        // Goes through the super helpers because this class's own setOption would
                        // only store the value again while replayed is still false.
                        asyncNativeScanner.superSetOption(setOptionLocal.value);
                    }
                    NativeEventHandler setCallbackLocal = asyncNativeScanner.pendingCallback;
                    if (setCallbackLocal != null) {
                        asyncNativeScanner.superSetCallback(setCallbackLocal);
                    }
                    asyncNativeScanner.replayed = true;
                }
            }
        }
    }

    /**
     * The init task runs on its own thread, so the object is usable but not yet initialized when
     * the constructor returns.
     */
    public AsyncNativeScanner(Context context, AvEngine avEngine, String str, StorePath basesPath, AvObjectScanner.ScannerType avObjectScanner$ScannerType) {
        new Thread(new AsyncScannerInitTask(this, context, avEngine, str, basesPath, avObjectScanner$ScannerType)).start();
    }

    @Override
    public final int scanFiles(String folderUri, List scanFiles) {
        // Returns 0 when the wait ended because the scanner closed rather than because it
        // initialized.
        waitForInitialization();
        if (this.initialized) {
            return super.scanFiles(folderUri, scanFiles);
        }
        return 0;
    }

    @Override
    public final int getStatus() {
        if (this.initialized) {
            return super.getStatus();
        }
        // Before initialization, reports the stored option's value, or 0 when no option has been
        // set.
        ProtocolVersion option = this.pendingOption;
        if (option != null) {
            return option.value;
        }
        return 0;
    }

    @Override
    public final boolean checkFolder(String folderUri) {
        if (this.initialized) {
            return super.checkFolder(folderUri);
        }
        // Until the remote side is ready, falls back to a plain filesystem check.
        return new File(folderUri).isDirectory();
    }

    @Override
    public final int scanObject(String objectUri, int type, RequestHandler requestHandler, KsnThreatStatProcessingMode processingMode) {
        waitForInitialization();
        if (this.initialized) {
            return super.scanObject(objectUri, type, requestHandler, processingMode);
        }
        // -3 is returned when the scanner closed before it initialized.
        return -3;
    }

    @Override
    public final void finalize() throws Throwable {
        // Marks the scanner closed and wakes a thread blocked in waitForInitialization so it can
        // return.
        synchronized (this.lock) {
            this.closed = true;
            this.lock.notify();
        }
        super.finalize();
    }

    @Override
    public final int scanObjects(String objectUri, int type, String[] children, RequestHandler requestHandler, KsnThreatStatProcessingMode processingMode) {
        waitForInitialization();
        if (this.initialized) {
            return super.scanObjects(objectUri, type, children, requestHandler, processingMode);
        }
        return -3;
    }

    @Override
    public final int scanStream(InputStream stream, String notificationOriginPackageName, String streamBytesUri, String url, RequestHandler requestHandler, KsnThreatStatProcessingMode processingMode) {
        waitForInitialization();
        if (this.initialized) {
            return super.scanStream(stream, notificationOriginPackageName, streamBytesUri, url, requestHandler, processingMode);
        }
        return -3;
    }

    @Override
    public final int update() {
        waitForInitialization();
        if (this.initialized) {
            return super.update();
        }
        return -3;
    }

    @Override
    public final void setOption(int extraOptions) {
        synchronized (this.lock) {
            // Once the scanner is initialized or the replay has run, values go straight to the
            // remote side; before that, only the newest value is kept.
            if (this.initialized || this.replayed) {
                super.setOption(extraOptions);
            } else {
                this.pendingOption = new ProtocolVersion(extraOptions, 14);
            }
        }
    }

    @Override
    public final void setCallback(NativeEventHandler onNativeEvent) {
        synchronized (this.lock) {
            if (this.initialized || this.replayed) {
                super.setCallback(onNativeEvent);
            } else {
                this.pendingCallback = onNativeEvent;
            }
        }
    }

    @Override
    public final void close() {
        synchronized (this.lock) {
            this.closed = true;
            this.lock.notifyAll();
        }
        // The remote close is sent only if the scanner got initialized.
        if (this.initialized) {
            super.close();
        }
    }

    public final void waitForInitialization() {
        synchronized (this.lock) {
            // The loop re-checks both flags after every wakeup; an interrupt is swallowed and the
            // wait resumes.
            while (!this.initialized && !this.closed) {
                try {
                    this.lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    private void superSetOption(int extraOptions) {
        super.setOption(extraOptions);
    }

    private void superSetCallback(NativeEventHandler onNativeEvent) {
        super.setCallback(onNativeEvent);
    }
}
