/*
 * Collects the progress and outcome of an antivirus bases update and turns them into log lines and
 * a status code. The constructor creates a BasesUpdater with this listener attached, so update
 * events arrive through the callback methods here. Most callbacks only format a text and post it
 * through logMessage. onProgress records timing and traffic figures that onPublishResult later
 * prints as a statistics block, and onUpdateEvent maps event ids and results onto the status.
 * setStatus and the unknown-event branch leave a status of 6 in place.
 */
package app.scan.update;

import app.antivirus.TaskRunnable;
import app.log.LogSink;
import app.logging.Logger2;
import app.text.AlarmEventUtils;
import app.update.BasesUpdater;
import app.util.SharedHelpers;

import android.os.Handler;
import android.os.RemoteCallbackList;

import com.norsavia.antivirus.impl.SafeScanManager;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.ExtendedUpdateEventListenerV2;
import com.norsavia.updater.impl.ComponentType;
import com.evvania.antivirus.AntivirusUpdateReason;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class UpdateStatusListener implements ExtendedUpdateEventListenerV2 {
    /**
     * The updater points back to this listener through its listener field, so its events reach the
     * methods below.
     */
    public final BasesUpdater statistics;
    public final RemoteCallbackList callbacks;
    public int completion;
    public String source;
    /**
     * startDate is set by the first onProgress or by onPublishResult. finishDate moves to the
     * current time on each onProgress.
     */
    public Date startDate;
    public Date finishDate;
    public int trafficSize;
    public int speed;
    /**
     * Starts at 2, the value also set alongside the "Update failed" log, and keeps it until an
     * event changes it.
     */
    public int status;
    /**
     * Set by event 2 and never reset. It is read when a finished task reports result 6, to choose
     * status 6 over 2.
     */
    public boolean basesUpdated;
    public String statusText;
    /**
     * Every log text is posted here, so the texts are handled on the handler's thread in posting
     * order.
     */
    public final Handler handler;

    public UpdateStatusListener(Handler handler) {
        BasesUpdater updater = new BasesUpdater(AntivirusUpdateReason.OnDemand);
        updater.listener = this;
        this.statistics = updater;
        this.callbacks = new RemoteCallbackList();
        this.status = 2;
        this.statusText = "";
        this.handler = handler;
    }

    /**
     * Clears the scan crash state kept in the global component directory. A failure is logged to
     * every registered sink under tag f and then dropped, so the caller carries on.
     */
    public static void resetScanCrashState() {
        try {
            SafeScanManager.resetCrashState(NorsaViaImpl.getInstance().getComponentDir(ComponentType.Global));
        } catch (Exception e) {
            String tag = Logger2.tag("f");
            Set<LogSink> logs = Logger2.registry().loggers;
            Iterator<LogSink> iterator = logs.iterator();

            while (iterator.hasNext()) {
                LogSink log = iterator.next();
                log.error(tag, "resetCrashState() failed: ", e);
            }
        }
    }

    /**
     * A status of 6 cannot be replaced here, but statusText is cleared in every case. For example,
     * with status 6, setStatus(1) keeps 6 and empties statusText.
     */
    public final void setStatus(int statusValue) {
        int s = this.status;
        if (s != 6) {
            this.status = statusValue;
        }
        this.statusText = "";
    }

    /**
     * The text is not written here. It is wrapped in a TaskRunnable built with 11 and this
     * listener, and handled when the handler runs it.
     */
    public final void logMessage(String message) {
        TaskRunnable r = new TaskRunnable(11, this, message);
        this.handler.post(r);
    }

    @Override
    public void onComponentIsNotUpdated(String ucpFileFullPath) {
        this.logMessage("Component is not updated " + ucpFileFullPath);
    }

    @Override
    public void onComponentRejectedByProduct(String ucpFileFullPath) {
        this.logMessage("Component installation is rejected by product " + ucpFileFullPath);
    }

    @Override
    public void onConnectionToHost(String hostName) {
        this.logMessage("Connecting to host " + hostName);
    }

    @Override
    public void onFileDownloaded(String file) {
        this.logMessage("File downloaded " + file);
    }

    @Override
    public void onFileRolledBack(String file) {
        this.logMessage("File rolled back " + file);
    }

    @Override
    public void onFileUpdated(String file) {
        this.logMessage("File updated " + file);
    }

    @Override
    public void onGeneratingFileListToDownload() {
        this.logMessage("Generate list of files to download");
    }

    @Override
    public void onInvalidSignatire(String file) {
        this.logMessage("Invalid file signature " + file);
    }

    @Override
    public void onProgress(int completion, int trafficSize, int speed) {
        // Each call overwrites the figures, so onPublishResult prints the values from the last
        // call.
        this.completion = completion;
        this.trafficSize = trafficSize;
        this.speed = speed;
        this.finishDate = new Date();
        // Only the first call sets startDate. For example, calls at 10:00:00 and 10:01:30 give a
        // start of 10:00:00 and a finish of 10:01:30.
        if (this.startDate == null) {
            this.startDate = this.finishDate;
        }

    }

    @Override
    public void onPublishResult(int result) {
        // Without an earlier onProgress call, startDate and finishDate are set to the current time
        // here, so the span is zero.
        if (this.finishDate == null) {
            this.finishDate = new Date();
        }
        if (this.startDate == null) {
            this.startDate = this.finishDate;
        }
        DateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        DateFormat timeDate = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // The UTC zone keeps the duration from being shifted by the local offset. Only hours,
        // minutes and seconds are shown, so a span of 25 hours prints as 01:00:00.
        timeDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Each line is posted as a separate handler message, so the block keeps this order.
        this.logMessage("; --- Statistics ---");
        this.logMessage("; Time Start:\t" + fullDate.format(this.startDate));
        this.logMessage("; Time Finish:\t" + fullDate.format(this.finishDate));
        long finishTime = this.finishDate.getTime();
        long startTime = this.startDate.getTime();
        // The duration is formatted as a clock time in UTC. For example, 90000 ms
        // shows as 00:01:30.
        this.logMessage("; Total time spent:\t" + timeDate.format(new Date(finishTime - startTime)));
        this.logMessage("; Completion:\t" + this.completion);
        this.logMessage("; Estimated traffic size = " + this.trafficSize);
        this.logMessage("; Speed:\t" + this.speed);
        // Only result 0 is logged as success; any other value is logged as a failure.
        if (result == 0) {
            this.logMessage("; Update succeeded");
        } else {
            this.logMessage("; Update failed");
        }

        this.logMessage("; ------------------");
    }

    @Override
    public void onSourceSelected(String string) {
        this.logMessage("Update source is selected " + string);
    }

    @Override
    public void onStartInstallFilesForUpdate() {
        this.logMessage("Started installation files for update");
    }

    @Override
    public void onTaskStarted() {
        this.logMessage("Task started event");
    }

    /**
     * Every branch returns false. Events -1, 0, 1 and 5 are ignored, and 2 marks the bases as
     * updated. Event 3 handles bases being applied and 4 handles the task finishing. Any other id
     * sets status 2 and puts the ids in statusText.
     */
    @Override
    public boolean onUpdateEvent(int eventId, int result) {
        switch (eventId) {
            case -1:
                return false;
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                this.basesUpdated = true;
                return false;
            case 3:
                // Only result 0 changes the status here, to 0. Results 2, 6 and any others are
                // logged without touching the status.
                if (result == 0) {
                    this.setStatus(0);
                } else if (result == 2) {
                    String message = AlarmEventUtils.appendInt(result, "Unexpected error in BasesReader: ");

                    String tag = Logger2.tag("f");
                    Set<LogSink> logs = Logger2.registry().loggers;
                    Iterator<LogSink> iterator = logs.iterator();

                    while (iterator.hasNext()) {
                        LogSink log = iterator.next();
                        log.error(tag, message, null);
                    }
                } else if (result == 6) {
                    String tag = Logger2.tag("f");
                    Set<LogSink> logs = Logger2.registry().loggers;
                    Iterator<LogSink> iterator = logs.iterator();

                    while (iterator.hasNext()) {
                        LogSink log = iterator.next();
                        log.error(tag, "Corrupted bases, not applied", null);
                    }
                } else {
                    String message = AlarmEventUtils.appendInt(result, "UPDATE_EVENT_BASES_APPLIED, unexpected result: ");

                    String tag = Logger2.tag("f");
                    Set<LogSink> logs = Logger2.registry().loggers;
                    Iterator<LogSink> iterator = logs.iterator();

                    while (iterator.hasNext()) {
                        LogSink log = iterator.next();
                        log.error(tag, message, null);
                    }
                }

                return false;
            case 4:
                // For a finished task: 1 means up to date, 2 failed, 3 cancelled, 4 invalid clock
                // settings, 5 no network and 7 no disk space. Each of these sets a status. Result
                // 0 only resets the crash state and keeps the current status.
                switch (result) {
                    case 0:
                        resetScanCrashState();
                        return false;
                    case 1: {
                        String tag = Logger2.tag("f");
                        Set<LogSink> logs = Logger2.registry().loggers;
                        Iterator<LogSink> iterator = logs.iterator();

                        while (iterator.hasNext()) {
                            LogSink log = iterator.next();
                            log.error(tag, "Bases up to date", null);
                        }

                        // Only results 0 and 1 reset the scan crash state; no other result does.
                        this.setStatus(1);
                        resetScanCrashState();
                        return false;
                    }
                    case 2: {
                        String tag = Logger2.tag("f");
                        Set<LogSink> logs = Logger2.registry().loggers;
                        Iterator<LogSink> iterator = logs.iterator();

                        while (iterator.hasNext()) {
                            LogSink log = iterator.next();
                            log.error(tag, "Update failed", null);
                        }

                        this.setStatus(2);
                        return false;
                    }
                    case 3: {
                        String tag = Logger2.tag("f");
                        Set<LogSink> logs = Logger2.registry().loggers;
                        Iterator<LogSink> iterator = logs.iterator();

                        while (iterator.hasNext()) {
                            LogSink log = iterator.next();
                            log.warn(tag, "Update cancelled", null);
                        }

                        this.setStatus(3);
                        return false;
                    }
                    case 4: {
                        String tag = Logger2.tag("f");
                        Set<LogSink> logs = Logger2.registry().loggers;
                        Iterator<LogSink> iterator = logs.iterator();

                        while (iterator.hasNext()) {
                            LogSink log = iterator.next();
                            log.error(tag, "Device date/time settings invalid", null);
                        }

                        this.setStatus(4);
                        return false;
                    }
                    case 5: {
                        String tag = Logger2.tag("f");
                        Set<LogSink> logs = Logger2.registry().loggers;
                        Iterator<LogSink> iterator = logs.iterator();

                        while (iterator.hasNext()) {
                            LogSink log = iterator.next();
                            log.error(tag, "Could not establish network connection", null);
                        }

                        // A network failure is given status 2, the same as a general failure.
                        this.setStatus(2);
                        return false;
                    }
                    case 6: {
                        String message = AlarmEventUtils.appendInt(result, "Unexpected error in BasesReader: ");

                        String tag = Logger2.tag("f");
                        Set<LogSink> logs = Logger2.registry().loggers;
                        Iterator<LogSink> iterator = logs.iterator();

                        while (iterator.hasNext()) {
                            LogSink log = iterator.next();
                            log.error(tag, message, null);
                        }

                        byte status;
                        // The result depends on whether event 2 arrived earlier in this listener's
                        // life. For example, event 2 followed by event 4 with result 6 gives
                        // status 6, and later setStatus calls cannot change it. Without event 2
                        // the status is 2.
                        if (this.basesUpdated) {
                            status = 6;
                        } else {
                            status = 2;
                        }

                        this.setStatus(status);
                        return false;
                    }
                    case 7: {
                        String tag = Logger2.tag("f");
                        Set<LogSink> logs = Logger2.registry().loggers;
                        Iterator<LogSink> iterator = logs.iterator();

                        while (iterator.hasNext()) {
                            LogSink log = iterator.next();
                            log.error(tag, "No disk space", null);
                        }

                        this.setStatus(7);
                        return false;
                    }
                    default: {
                        String message = AlarmEventUtils.appendInt(result, "UPDATE_EVENT_TASK_FINISHED, unexpected result: ");

                        String tag = Logger2.tag("f");
                        Set<LogSink> logs = Logger2.registry().loggers;
                        Iterator<LogSink> iterator = logs.iterator();

                        while (iterator.hasNext()) {
                            LogSink log = iterator.next();
                            log.error(tag, message, null);
                        }

                        // Any unlisted result of a finished task is logged and treated as a
                        // failure with status 2.
                        this.setStatus(2);
                        return false;
                    }
                }
            // Reached only by event id 5, since every branch of case 4 returns.
            case 5:
                return false;
            default:
                String info = SharedHelpers.concatIntsAndStrings(eventId, "Unknown result: eventId=", result, ", result=");
                if (this.status != 6) {
                    this.status = 2;
                }
                // Unlike setStatus, this branch keeps a text in statusText, the id message built
                // above, rather than clearing it.
                this.statusText = info;
                return false;
        }
    }
}
