/*
 * Plugin that, once enabled, posts a root detection task to a Handler made with the controller.
 * Static accessors expose its detecting flag, task and handler. Static callbacks keep settings
 * value 4 in step with the detection result, adding report 36 only when that value turns from
 * false to true.
 */
package com.evvania.rootdetector;

import android.os.Handler;

import com.dorrarex.components.logmon.LogEventHandler;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.kmsshared.settings.ApplicationsControlSettings;

import unnamed.PluginContext;
import unnamed.Plugin;
import unnamed.RootDetectionTask;

public class RootDetectorController extends Plugin implements LogEventHandler {
    /**
     * Volatile, so a read from another thread sees the latest write made through setDetecting.
     */
    public volatile boolean detecting;
    private final RootDetectionTask detectTask = new RootDetectionTask(this, null);
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the controller.
     */
    private Handler handler = new Handler();

    // Stores the rooted flag and reports it the first time it is set.
    public static void onRootDetected(RootDetectorController controller, ApplicationsControlSettings settings) {
        // Only a false-to-true change adds the report and saves, so repeated detections report
        // once.
        if (!((Boolean) settings.getValue(4)).booleanValue()) {
            Reports.add(36);
            settings.setValue(4, Boolean.valueOf(true));
            settings.save();
        }
    }

    public static boolean isDetecting(RootDetectorController controller) {
        return controller.detecting;
    }

    public static boolean setDetecting(RootDetectorController controller, boolean detecting) {
        controller.detecting = detecting;
        return detecting;
    }

    public static Runnable getDetectTask(RootDetectorController controller) {
        return controller.detectTask;
    }

    public static void onRootNotDetected(RootDetectorController controller, ApplicationsControlSettings settings) {
        // Clears the flag without a report, and skips saving when it is already false.
        if (((Boolean) settings.getValue(4)).booleanValue()) {
            settings.setValue(4, Boolean.valueOf(false));
            settings.save();
        }
    }

    public static Handler getHandler(RootDetectorController controller) {
        return controller.handler;
    }

    public RootDetectorController() {
        super("RootDetectorController");
    }

    @Override
    public String getTag() {
        return "KES Root detection controller";
    }

    @Override
    public boolean handleLogEvent(String data) {
        return false;
    }

    @Override
    public final void onEnable(PluginContext context) {
        super.onEnable(context);
        KMSLog.info("Start root detecting");
        // Posting queues the task, so detection runs on the handler's thread after onEnable
        // returns rather than inline.
        this.handler.post(this.detectTask);
    }
}
