/*
 * Watches the Downloads folder of each storage volume and turns each reported file into a scan
 * request on a shared queue, which the constructor hands to a background scan thread. The thread
 * is started before any folder monitor, so it is running before the first file can be queued.
 * Pause state and progress are static, so every instance and the scan thread share the same
 * values.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.norsavia.shared.SdkUtils;
import com.evvania.antivirus.AvDownloadsFolderMonitor;
import com.evvania.antivirus.AvSynchronizedQueue;

import java.io.File;
import java.util.HashMap;

public final class AppMonitor implements FileListener, ScanStateListener {

    private final AvSynchronizedQueue queue = AvSynchronizedQueue.getInstance();
    private final HashMap<String, AvDownloadsFolderMonitor> monitors = new HashMap<>();
    public static AvScanThread scanThread;
    public static boolean paused;
    public static int progress;

    public AppMonitor(Context context) {
        // The scan thread comes from getInstance with this instance's queue, and start runs only
        // when the thread isn't already alive.
        scanThread = AvScanThread.getInstance(context, queue);
        if (!scanThread.isAlive()) {
            scanThread.start();
        }
        watchDownloadsFolders();
    }

    private void watchDownloadsFolders() {
        for (String absoluteStoragePath : SdkUtils.getStoragePaths(false)) {
            // Example: a storage path of /storage/emulated/0 gives /storage/emulated/0/Download,
            // and a volume without that folder gets no monitor.
            File downloadsFolder = new File(absoluteStoragePath + "/" + Environment.DIRECTORY_DOWNLOADS);
            if (downloadsFolder.exists()) {
                AvDownloadsFolderMonitor monitor = new AvDownloadsFolderMonitor(this, downloadsFolder.getAbsolutePath());
                monitors.put(absoluteStoragePath, monitor);
                monitor.startWatching();
            }
        }
    }

    @Override
    public final void onPaused() {
        synchronized (scanThread) {
            // Waits on scanThread's monitor and re-checks the static paused flag after each
            // wake-up, so it returns only once the flag reads false.
            while (paused) {
                try {
                    scanThread.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    public final int getProgress() {
        return progress;
    }

    @Override
    public final void onResumed() {
        paused = true;
    }

    @Override
    public final synchronized void onFile(String inFile) {
        // Each file becomes a ScanTarget in mode 2 with this instance as its listener; the method
        // is synchronized on the instance.
        queue.add(new ScanTarget(inFile, 2, this));
    }
}
