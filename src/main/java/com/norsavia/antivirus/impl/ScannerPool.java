/*
 * Hands out on-access scanners from two weakly held slots, each guarded by that scanner's
 * scanLock. scan tries each slot without blocking, takes the first free one, falls back to waiting
 * on slot 0 when both are busy, and unlocks in finally. Slots fill lazily and are refilled if the
 * collector clears an unused scanner.
 */
package com.norsavia.antivirus.impl;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.antivirus3.AntivirusHolder;
import app.detection.ResultSink;

public final class ScannerPool {
    public final WeakReference[] scanners = new WeakReference[2];
    public final AntivirusHolder antivirus;

    public ScannerPool(AntivirusImpl avImpl) {
        this.antivirus = avImpl;
    }

    // A newly created scanner is returned already locked.
    public final ObjectScanController acquire(int index, boolean wait) {
        // The unsynchronized read is the fast path; the second read inside synchronized(this)
        // makes two callers racing on an empty slot create only one scanner.
        Reference ref = this.scanners[index];
        ObjectScanController engineThread;
        if (ref == null) {
            engineThread = null;
        } else {
            engineThread = (ObjectScanController) ref.get();
        }
        if (engineThread == null) {
            synchronized (this) {
                Reference singleRef = this.scanners[index];
                if (singleRef == null) {
                    engineThread = null;
                } else {
                    engineThread = (ObjectScanController) singleRef.get();
                }
                if (engineThread == null) {
                    // Locking before storing the reference keeps other callers from taking the new
                    // scanner before it is returned.
                    ObjectScanController createdEngineThread = ((AntivirusImpl) this.antivirus).createScanner(AvObjectScanner.ScannerType.OnAccess);
                    createdEngineThread.scanLock.lock();
                    this.scanners[index] = new WeakReference<>(createdEngineThread);
                    return createdEngineThread;
                }
            }
        }
        if (wait) {
            engineThread.scanLock.lock();
            return engineThread;
        }
        // A non-waiting caller gets null while another thread holds the lock.
        if (engineThread.scanLock.tryLock()) {
            return engineThread;
        }
        return null;
    }

    public final void scan(String str, int i, int i2, ResultSink resultSink) {
        ObjectScanController engineThread = null;
        int i3 = 0;
        // Example: slot 0 is busy and slot 1 free, so the second tryLock succeeds; with both busy
        // the loop reaches i3 = 2 and blocks on slot 0.
        while (true) {
            if (i3 >= 2) {
                engineThread = acquire(0, true);
                break;
            }
            engineThread = acquire(i3, false);
            if (engineThread != null) {
                break;
            }
            i3++;
        }
        try {
            engineThread.scanFile(str, i, i2, resultSink, true);
        } finally {
            engineThread.scanLock.unlock();
        }
    }
}
