/*
 * Runnable started by the AsyncNativeScanner constructor that carries the creation arguments and
 * performs the setup on its own thread.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;

import app.core2.StorePath;
import B3.AvEngine;

public final class AsyncScannerInitTask implements Runnable {
    public final Context context;
    public final AsyncNativeScanner owner;
    public final StorePath basesPath;
    public final String notificationLang;
    public final AvEngine engine;
    public final AvObjectScanner.ScannerType type;

    public AsyncScannerInitTask(AsyncNativeScanner asyncNativeScanner, Context context, AvEngine avEngine, String notificationLang, StorePath basesPath, AvObjectScanner.ScannerType type) {
        this.owner = asyncNativeScanner;
        this.context = context;
        this.engine = avEngine;
        this.notificationLang = notificationLang;
        this.basesPath = basesPath;
        this.type = type;
    }

    /**
     * Marks the owner initialized and wakes all waiters unless it was closed meanwhile.
     * Initialized is set even when every attempt failed, so waiting calls go on into the base
     * methods, which throw the error that create stored.
     */
    @Override
    public final void run() {
        AsyncNativeScanner.createWithRetries(this.owner, this.context, this.engine, this.notificationLang, this.basesPath, this.type);
        if (!this.owner.closed) {
            AsyncNativeScanner asyncNativeScanner = this.owner;
            synchronized (asyncNativeScanner.lock) {
                asyncNativeScanner.initialized = true;
                asyncNativeScanner.lock.notifyAll();
            }
        }
    }
}
