/*
 * Runs an on-demand scan of one path on an AsyncTask worker thread and reports the outcome through
 * the service's Handler. doInBackground stores a fresh ComponentHolder on the service. It picks a
 * multi-threaded engine for directories when more than one thread is worthwhile and a
 * single-threaded engine otherwise, puts that engine in the holder, and then scans. Caught
 * failures become StatusBroadcaster posts carrying a code, a message and the elapsed time. Once
 * doInBackground returns, onPostExecute posts a kind-0 ActionRunnable with the elapsed time.
 */
package app.scan.update;

import app.antivirus.PathResolver;
import app.logging.AccessibilityController;
import app.logging.Logger2;
import app.scanner.MultiThreadScanner;
import app.scheduler.CoreUtils;
import antivirus.scanevents.ScanLauncher;
import accessibility2.ComponentHolder;
import multiscan.MultiThreadScanEngine;
import notifications.NotificationRunner;
import antivirus.engine.ScanEngine;
import scanning.SingleThreadScanEngine;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.antivirus.impl.ObjectScanController;
import com.evvania.analytics.application.actions.ActionsUtils;

import java.io.File;

public final class ScanTask extends AsyncTask<Void, Void, Void> {

    public final NotificationRunner service;
    public final String path;
    public final PathResolver scanner;
    public final ActionsUtils analytics;
    /**
     * Stays 0 until doInBackground reaches the enabled branch. Elapsed times computed before that
     * point are therefore the raw current time in milliseconds.
     */
    public long startTime;

    public ScanTask(NotificationRunner service, String path, PathResolver scanner, ActionsUtils analytics) {
        this.service = service;
        this.path = path;
        this.scanner = scanner;
        this.analytics = analytics;
    }

    @Override
    public final Void doInBackground(Void[] params) {
        // An IllegalStateException raised anywhere in this block is reported with code 3001 and a
        // start hint. Any other Exception is reported with 3000.
        try {
            AntivirusImpl.getInstance();
            if (CoreUtils.enabled) {
                startTime = System.currentTimeMillis();
                // The holder is stored on the shared service before any engine exists. Both
                // branches below read it back from service.scanHolder and put their engine in its
                // field5.
                this.service.scanHolder = new ComponentHolder((ScanLauncher) service.launcher, scanner, analytics);
                boolean directory = (new File(this.path)).isDirectory();
                int threads = 1;
                boolean multiThread;
                // Only directories are split across threads. A single file, or a directory whose
                // optimal count is 1 or less, uses the single-threaded engine. For example, a
                // directory with a count of 4 gets a MultiThreadScanner built with 4 threads.
                if (directory) {
                    threads = AccessibilityController.getOptimalThreadCount(this.scanner.context);
                    multiThread = threads > 1;
                } else {
                    multiThread = false;
                }

                if (multiThread) {
                    ComponentHolder holder = (ComponentHolder) service.scanHolder;
                    AntivirusImpl impl = (AntivirusImpl) holder.getField2();

                    AntivirusImpl.checkInitialized();
                    // This local scanner shadows the PathResolver field. The multi-threaded engine
                    // receives neither the PathResolver nor the analytics object.
                    MultiThreadScanner scanner = new MultiThreadScanner(
                            impl.context,
                            impl.appKey,
                            impl.sdkEnvironment,
                            impl.signatures,
                            threads,
                            impl.basesConfig
                    );

                    holder.setField5(new MultiThreadScanEngine(scanner, service));
                } else {
                    ComponentHolder holder = (ComponentHolder) service.scanHolder;
                    ObjectScanController scanner = ((AntivirusImpl) holder.getField2()).createOnDemandScanner();

                    // The PathResolver and analytics are read back from holder fields 3 and 4, not
                    // from this task's fields.
                    holder.setField5(new SingleThreadScanEngine(scanner, service, (PathResolver) holder.getField3(), (ActionsUtils) holder.getField4()));
                }

                String[] categories = new String[0];

                ScanEngine engine = (ScanEngine) ((ComponentHolder) this.service.scanHolder).getField5();

                if (engine != null) {
                    engine.scan(this.path, categories);
                }
            }
        } catch (IllegalStateException e) {
            String message = "Scanner is not initialized. Try 'kashell product /start'";
            StringBuilder sb = new StringBuilder(message);

            String stackTrace = Log.getStackTraceString(e);
            // The reported text is the hint, a blank line, then the full stack trace.
            sb.append("\n\n");
            sb.append(stackTrace);
            String detailedError = sb.toString();
            long elapsedTime = System.currentTimeMillis() - this.startTime;
            StatusBroadcaster broadcaster = new StatusBroadcaster(this.service, 3001, detailedError, elapsedTime);
            ((Handler) this.service.handler).post(broadcaster);
            Logger2.logError("d", e);
        } catch (Exception e) {
            String detailedError = Log.getStackTraceString(e);
            long elapsedTime = System.currentTimeMillis() - this.startTime;
            StatusBroadcaster broadcaster = new StatusBroadcaster(this.service, 3000, detailedError, elapsedTime);
            ((Handler) this.service.handler).post(broadcaster);
            Logger2.logError("d", e);
        }

        return null;
    }

    @Override
    public final void onPostExecute(Void unused) {
        long elapsedTime = System.currentTimeMillis() - this.startTime;
        // AsyncTask runs this on the main thread after doInBackground returns, also after a caught
        // failure. A failed scan is therefore followed by both a 3000 or 3001 report and this
        // kind-0 post.
        ActionRunnable finished = new ActionRunnable(this.service, elapsedTime, 0);
        ((Handler) this.service.handler).post(finished);
        super.onPostExecute(unused);
    }
}
