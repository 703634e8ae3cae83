/*
 * Background worker that scans newly installed packages one at a time and forwards the results to
 * weakly held listeners. Callers hand package names to addPackageToQueue, which resolves them to
 * ApplicationInfo and queues them; run drains the queue, scans each app with a scanner created
 * once in the constructor, and then waits on this object until notified. Each batch of scans is
 * bracketed by onMonitorStart(1) and onMonitorStop(1) on the SDK's current monitoring listener.
 * exit sets a volatile stop flag that ends the loop, blocks new queueing and makes every later
 * scan callback cancel the scan.
 */
package com.norsavia.antivirus.appmonitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.ScannerConstants;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.AntivirusImpl;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A class thread for processing queue of packages to antivirus scanning.
 */
class ApplicationCheckingThread extends Thread implements ScannerEventListener, ScannerSuspiciousEventListener
{
    /**
     * A concurrent queue is used because addPackageToQueue runs on the callers' threads while run
     * polls on this thread.
     */
    private final Queue<ApplicationInfo>    mQueue = new ConcurrentLinkedQueue<ApplicationInfo>();

    private final Scanner                                                   mScanner;
    private final Context                                                   mContext;
    private volatile boolean                                                mStopRequested;
    /**
     * The listeners and the owning monitor are weakly held, so each use checks for null and skips
     * the notification or falls back to a default.
     */
    private final WeakReference<AppInstallationMonitorListener>             mRefAppInstallationMonitorListener;
    private final WeakReference<AppInstallationMonitorSuspiciousListener>   mRefAppInstallationMonitorSuspiciousListener;
    private final WeakReference<AppInstallationMonitorImp>                  mRefAppMonitor;


    ApplicationCheckingThread(Context context, AppInstallationMonitorListener appInstallationMonitorListener, AppInstallationMonitorSuspiciousListener appInstallationMonitorSuspiciousListener, AppInstallationMonitorImp appInstallMonitor )
    {
        mContext = context;

        mScanner = ((AntivirusImpl) AntivirusInstance.getInstance()).createScannerOas();
        mRefAppInstallationMonitorListener = new WeakReference<AppInstallationMonitorListener>(appInstallationMonitorListener);
        mRefAppInstallationMonitorSuspiciousListener = new WeakReference<AppInstallationMonitorSuspiciousListener>(appInstallationMonitorSuspiciousListener);
        mRefAppMonitor = new WeakReference<AppInstallationMonitorImp>(appInstallMonitor);
    }

    private void checkApplication(ApplicationInfo appInfo)
    {
        // The "true" argument means the app check started automatically (because app installed), not by a user action.
        AppInstallationMonitorSuspiciousListener listener = mRefAppInstallationMonitorSuspiciousListener.get();
        // This object is passed as the suspicious-event receiver only while a suspicious listener
        // is still alive; otherwise null is passed.
        ScannerSuspiciousEventListener eventListener = listener == null ? null : this;

        AppInstallationMonitorImp monitor =  mRefAppMonitor.get();
        // The scan mode is read from the monitor for each app, so a setScanMode call applies from
        // the next scanned app; if the monitor has been collected, mode 0 is used.
        int scanMode = 0;

        if( monitor != null )
            scanMode = monitor.getScanMode();

        // With CLEAN_MODE_DONOTCLEAN the scan only reports, and this object receives the events
        // through the two onScanEvent methods.
        mScanner.scanInstalledApplication(appInfo, ScannerConstants.CLEAN_MODE_DONOTCLEAN,this, eventListener, true, scanMode );
    }

    private ApplicationInfo getAppInfo( String packageName )
    {
        ApplicationInfo applicationInfo = null ;
        PackageManager pm = mContext.getPackageManager();

        try
        {
            applicationInfo = pm.getApplicationInfo( packageName, PackageManager.GET_META_DATA);
        }
        catch( PackageManager.NameNotFoundException ex )
        {
            // Skip package since there is no such package.
        }

        // Stays null when the package is not found, and addPackageToQueue then drops the name.
        return applicationInfo;
    }

    void addPackageToQueue( String name )
    {
        // After exit, names are ignored before any package lookup is done.
        if( !mStopRequested )
        {
            final ApplicationInfo info = getAppInfo( name );
            if( info != null )
            {
                mQueue.add( info );
                // run checks the queue and waits while holding this same lock, so this notify
                // cannot fall between that check and the wait.
                synchronized (this)
                {
                    //Wake thread if it is in waiting
                    notify();
                }
            }
        }
    }

    void exit()
    {
        // The flag is set before notify so the woken loop sees it and leaves; a scan already
        // running is cancelled by its next callback.
        mStopRequested = true;
        synchronized (this)
        {
            //Wake thread if it is in waiting
            notify();
        }
    }

    @Override
    public int onScanEvent(int eventType, int cleanupResult, ThreatInfo threatInfo, ThreatType threatType)
    {
        int result = ScannerConstants.EVENT_RESULT_OK;

        if( !mStopRequested )
        {
            switch( eventType )
            {
            case ScannerConstants.EVENT_DETECT:
                {
                    // Virus was detected in app being installed!
                    AppInstallationMonitorListener intListener = mRefAppInstallationMonitorListener.get();
                    if( intListener != null )
                    {
                        // A listener returning true cancels the whole scan of this app; false lets
                        // it continue.
                        if (intListener.onVirusDetected(threatInfo, threatType))
                        {
                            result = ScannerConstants.EVENT_RESULT_CANCEL_ALL;
                        }
                    }
                    break;
                }
            default:
                {
                    AppInstallationMonitorListener intListener = mRefAppInstallationMonitorListener.get();

                    // Notify advanced listeners that the scanned application is clean.
                    if( ScannerConstants.EVENT_RESULT == eventType &&
                            ScannerConstants.SCAN_RESULT_CLEAN == cleanupResult &&
                            intListener instanceof AdvancedAppInstallationMonitorListener)
                    {
                        ((AdvancedAppInstallationMonitorListener)intListener).onCleanAppDetected(threatInfo, threatType);
                    }
                }
                break;
            }
        }
        else
        {
            // Once stop is requested, any event aborts the running scan, so exit takes effect
            // mid-scan.
            result = ScannerConstants.EVENT_RESULT_CANCEL_ALL;
        }
        return  result;
    }

    @Override
    public void onScanEvent(ThreatInfo threatInfo, SuspiciousThreatType threatType )
    {
        if( !mStopRequested )
        {
            AppInstallationMonitorSuspiciousListener suspiciousListener = mRefAppInstallationMonitorSuspiciousListener.get();
            if( suspiciousListener!= null )
            {
                suspiciousListener.onSuspiciousDetected( threatInfo, threatType );
            }
        }
    }

    @Override
    public void run()
    {
        while (!mStopRequested)
        {
            // Marks whether this batch scanned anything, so start and stop are reported once per
            // batch and not on empty wake-ups; for example, three queued packages give one
            // onMonitorStart(1), three scans and one onMonitorStop(1).
            boolean started = false;

            // Process packages already queued.
            while (!mStopRequested)
            {
                final ApplicationInfo info = mQueue.poll();
                if (info == null)
                    break;

                if(!started)
                {
                    // The listener is fetched each time, so a listener registered later is picked
                    // up.
                    final MonitoringListener listener = AntivirusInstance.getInstance().getMonitoringListener();
                    if (listener != null)
                        listener.onMonitorStart(1); // monitoring after application install
                    started = true;
                }

                checkApplication(info);
            }

            if (started)
            {
                final MonitoringListener listener = AntivirusInstance.getInstance().getMonitoringListener();
                if (listener != null)
                    listener.onMonitorStop(1); // monitoring after application install
            }

            if( !mStopRequested )
            {
                synchronized (this)
                {
                    try
                    {
                        // The queue is checked again under the lock, so a package added after the
                        // last poll makes the loop run again instead of sleeping; an interrupt
                        // just returns to the outer loop, which rechecks the stop flag.
                        if( mQueue.isEmpty() && !mStopRequested )
                            wait();
                    }
                    catch ( InterruptedException e )
                    {
                    }
                }
            }
        }
    }
}
