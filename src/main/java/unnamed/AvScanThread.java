/*
 * Runs one background thread that takes scan targets from a shared queue, sets the secondary
 * scanner's flags from the current settings, and scans each target as a file or a folder with
 * itself passed as the scan callback. onScanEvent handles the first threat found for each target:
 * it records the detection, tries to kill the owning process, notifies the user, opens an action
 * screen, and then acts on the target listener's progress value. run and onScanEvent share
 * currentTarget, silentMode and threatHandled, and run resets threatHandled before each scan so it
 * can tell afterwards whether anything was found.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.evvania.antivirus.AvSynchronizedQueue;
import com.evvania.antivirus.gui.AvUserActionActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.reports.MalwareAppDeletionReportInvisibleActivity;
import com.evvania.kmsshared.reports.Reports;

public class AvScanThread extends Thread
    implements ScannerEventListener
{

    /**
     * Lazy singleton with a double check; the volatile field lets the unlocked first check see a
     * fully built object. Later calls ignore their arguments and return the first instance.
     */
    public static AvScanThread getInstance(Context context, AvSynchronizedQueue queue)
    {
        if(instance == null)
        {
            synchronized(AvScanThread.class)
            {
                if(instance == null)
                    instance = new AvScanThread(context, queue);
            }
        }
        return instance;
    }

    private AvScanThread(Context context, AvSynchronizedQueue queue)
    {
        this.context = context;
        this.queue = queue;
    }

    @Override
    public void run()
    {
        String targetName;
        // The loop has no exit, and each pass handles one polled target. If the controller or its
        // secondary scanner is null, that target is dropped without a scan.
        while(true) 
        {
            currentTarget = queue.poll();
            AntivirusMonitorListener monitorListener = KMSApplication.getAntivirusController();
            if(monitorListener != null)
            {
                ScanContext scanContext = monitorListener.secondaryScanner;
                if(scanContext != null)
                    try
                    {
                        AntivirusSettings settings = (AntivirusSettings)Settings2.instance.getSection(0);
                        boolean silent;
                        // Silent mode is on exactly when the integer setting is 0.
                        if(Utils.getIntSetting() == 0)
                            silent = true;
                        else
                            silent = false;
                        silentMode = silent;
                        boolean extendedMode;
                        boolean cleanEnabled;
                        int baseFlags;
                        int flags;
                        if(((Boolean)settings.getValue(9)).booleanValue() || silentMode)
                            extendedMode = true;
                        else
                            extendedMode = false;
                        // Example: setting 9 false, not silent, setting 11 true gives baseFlags 0,
                        // then flags 0|2 = 2, stored as 0x2002 with scanType 0. In silent mode,
                        // extendedMode is forced true and setting 11 is ignored, so
                        // 512|0x800|2|0x2000 = 0x2A02 with scanType 1.
                        baseFlags = extendedMode ? 512 : 0;
                        if(((Boolean)settings.getValue(11)).booleanValue() && !silentMode)
                            flags = baseFlags;
                        else
                            flags = baseFlags | 0x800;
                        flags |= 2;
                        if(extendedMode)
                            cleanEnabled = true;
                        else
                            cleanEnabled = false;
                        scanContext.flags = flags | 0x2000;
                        scanContext.scanType = cleanEnabled ? 1 : 0;
                        // Must be cleared before each scan, or a threat from the previous target
                        // would suppress both the handling and the clean notification for this
                        // one.
                        threatHandled = false;
                        targetName = currentTarget.path;
                        // Mode 1 targets are shown by app label, others by file name. A null label
                        // skips the scan entirely.
                        if(currentTarget.mode == 1)
                        {
                            targetName = Utils.getAppLabelByPath(targetName);
                        } else
                        {
                            targetName = new java.io.File(targetName).getName();
                        }
                        if(targetName != null)
                        {
                            if(scanContext.scanner.isDirectory(currentTarget.path))
                                scanContext.scanner.scanFolder(currentTarget.path, scanContext.flags, 2, this, null, true);
                            else
                                scanContext.scanner.scanFile(currentTarget.path, scanContext.flags, 2, this, true);
                            // The 3000 ms clean-result notice appears only when no threat was
                            // handled for this target and silent mode is off.
                            if(!threatHandled && !silentMode)
                                Utils.showScanNotification(context, targetName, null, 3000L, ThreatType.None);
                        }
                    }
                    catch(Exception exception)
                    {
                        // Any failure while reading settings or scanning is printed, and the loop
                        // moves on to the next target.
                        exception.printStackTrace();
                    }
            }
        }
    }

    @Override
    public int onScanEvent(int eventType, int eventDetail, ThreatInfo threatInfo, ThreatType threatType)
    {
        String virusName;
        String filePath;
        if(threatInfo != null)
            filePath = threatInfo.getFileFullPath();
        else
            filePath = null;
        if(threatInfo != null)
            virusName = threatInfo.getVirusName();
        else
            virusName = null;
        // Only event types 1 and 3 act, and only once per target, because threatHandled is set at
        // once. Silent mode suppresses all handling. The method returns 0 in every case.
        if((eventType == 3 || eventType == 1) && !threatHandled && !silentMode)
        {
            threatHandled = true;
            Reports.addDetection(threatType, filePath, virusName);
            String packageName = Utils.getPackageNameByPath(filePath);
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            // A failure to kill the process is logged and does not stop the notification or the
            // action screen.
            try
            {
                Utils.killBackgroundProcess(activityManager, packageName);
            }
            catch(Exception exception)
            {
                KMSLog.logException(exception);
            }
            String objectName;
            if(threatInfo.isApplication())
                objectName = Utils.getAppLabelByPath(filePath);
            else
                objectName = new java.io.File(threatInfo.getFileFullPath()).getName();
            Utils.showScanNotification(context, objectName, virusName, 3000L, threatType);
            Utils.playInfectedSound();
            Intent intent = new Intent(context, AvUserActionActivity.class);
            // The new-task flag lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.evvania.useraction.info", virusName);
            intent.putExtra("com.evvania.useraction.file", objectName);
            intent.putExtra("com.evvania.useraction.package", packageName);
            intent.putExtra("com.evvania.useraction.type", threatType);
            intent.putExtra("com.evvania.useraction.mode", 2);
            // launchedfrom is 2 for app targets (mode 1) and 3 for all others.
            if(currentTarget.mode == 1)
                intent.putExtra("com.evvania.useraction.launchedfrom", 2);
            else
                intent.putExtra("com.evvania.useraction.launchedfrom", 3);
            context.startActivity(intent);
            currentTarget.listener.onResumed();
            currentTarget.listener.onPaused();
            // Progress 1 or 2 removes the threat: app targets go to the deletion report screen,
            // while other targets are removed directly and reported as deleted or under report
            // code 5. Progress 3 reports the object as not cured and skipped. Any other value
            // leaves the threat as it is.
            switch(currentTarget.listener.getProgress())
            {
            case 1:
            case 2:
                if(currentTarget.mode == 1)
                {
                    MalwareAppDeletionReportInvisibleActivity.start(KMSApplication.appContext, packageName, filePath);
                } else
                if(KMSApplication.getAntivirusController().antivirus.removeThreat(threatInfo))
                {
                    Reports.addObjectDeletion(filePath);
                } else
                {
                    Reports.add(5, filePath);
                }
                break;
            case 3:
                Reports.addObjectNotCured(filePath);
                Reports.addObjectSkipped(filePath);
                break;
            default:
                break;
            }
        }
        return 0;
    }

    private static volatile AvScanThread instance = null;
    private final Context context;
    /**
     * Set by run before each scan and read by onScanEvent during that scan.
     */
    private ScanTarget currentTarget;
    private final AvSynchronizedQueue queue;
    private boolean silentMode;
    private boolean threatHandled;

}
