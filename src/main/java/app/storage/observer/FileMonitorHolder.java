/*
 * Builds one FileMonitor lazily from stored settings and hands it out. getMonitor uses
 * double-checked locking on the volatile monitor field, so concurrent first callers share a single
 * instance. The monitor gets scanMode as its flag mask, cleanMode as its limit mask, and the app's
 * data directory.
 */
package app.storage.observer;

import android.content.Context;

import com.norsavia.antivirus.impl.AntivirusImpl;

import app.core2.StorePath;

public final class FileMonitorHolder {
    public final String rootDir;
    public volatile FileMonitor monitor;
    public final Object lock = new Object();
    public final MonitorInterface listener;
    public int scanMode = 0;
    public int cleanMode = 2;
    public final Context context;
    public final StorePath config;
    public boolean enabled;

    public FileMonitorHolder(Context context, String rootDir, StorePath storePath, AntivirusImpl listener) {
        this.context = context;
        this.rootDir = rootDir;
        this.config = storePath;
        this.listener = listener;
    }

    public final FileMonitor getMonitor() {
        if (this.monitor == null) {
            synchronized (this) {
                if (this.monitor == null) {
                    this.monitor = createMonitor();
                }
            }
        }
        return this.monitor;
    }

    public final FileMonitor createMonitor() {
        try {
            return new FileMonitor(this.scanMode,
                    this.cleanMode,
                    this.rootDir,
                    this.context.getApplicationInfo().dataDir,
                    this.context,
                    this.config,
                    this.listener);
        } catch (Exception e) {
            // The exception leaves monitor null, so the next getMonitor call tries to build it
            // again.
            throw new RuntimeException("Failed to init file monitor.", e);
        }
    }
}
