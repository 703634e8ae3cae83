package com.norsavia.antivirus.appmonitor;

import android.content.Context;

import com.norsavia.NorsaVia;
import com.norsavia.shared.ListStorageFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * Receives the names of installed applications and scans them for viruses.
 *
 */
class AppInstallationMonitorImp
{
    /**
     * Only the application context is held, and weakly. enable starts nothing if it has been
     * collected.
     */
    private final WeakReference<Context> mRefContext;
    private volatile boolean mMonitorEnabled;
    private ApplicationCheckingThread mApplicationCheckingThread;
    private volatile int mScanMode;

    /**
     * This list is kept only in memory. The file copy is emptied once it has been loaded here.
     */
    private final Vector<String> mMissedPackages = new Vector<String>();

    private static final String DATA_FOLDER   = "app_monitor";
    private static final String DATA_FILENAME = "unscanned_packages.dat";

    /**
     * This is the capacity given to ListStorageFile for the on-disk list of unscanned packages.
     */
    private static final int MAX_RECORDS = 30;

    private AppInstallationMonitorImp(Context context)
    {
        mRefContext = new WeakReference<Context>(context.getApplicationContext());

        // load list
        try
        {
            // Packages recorded on disk before the singleton existed move into memory. The file is
            // then cleared and saved so they are not loaded again on the next start. Any failure
            // leaves the list empty without notice.
            ListStorageFile<String> lsf = new ListStorageFile<String>( getDataFile(), MAX_RECORDS, ListStorageFile.STRING_CONVERTER);
            mMissedPackages.addAll(lsf.getAll());
            lsf.clear();
            lsf.save();
        }
        catch(final Exception ignore) { /* File can not be opened. */ }
    }

    private Context getContext()
    {
        return mRefContext.get();
    }

    /***************************************************************************************************
     * "Stored" packages
     ***************************************************************************************************/

    private static File getDataFile()
    {
        // The folder is created on demand and the mkdirs result is not checked. A missing folder
        // shows up when the file is opened, and callers catch that.
        File folder = new File(NorsaVia.getPathToBases(), DATA_FOLDER);
        if (!folder.exists())
            folder.mkdirs();
        return new File(folder, DATA_FILENAME);
    }

    /***************************************************************************************************
     * Singleton pattern
     ***************************************************************************************************/

    private static volatile AppInstallationMonitorImp sInstance;

    /**
     * Double-checked locking depends on sInstance being volatile. The context is used only on
     * first creation, and later calls ignore it.
     */
    static AppInstallationMonitorImp getInstance(final Context context)
    {
        if (sInstance == null)
        {
            synchronized (AppInstallationMonitorImp.class)
            {
                if (sInstance == null)
                    sInstance = new AppInstallationMonitorImp(context);
            }
        }
        return sInstance;
    }

    static boolean isInited()
    {
        return sInstance != null;
    }

    /**
     * There are three routes. With no singleton yet, the package is appended to the file. If the
     * monitor is enabled, it is queued for an immediate scan. If it is disabled, it is remembered
     * in memory.
     */
    static void tryScanPackage(final String packageName)
    {
        if (isInited())
        {
            final ApplicationCheckingThread thread = sInstance.mApplicationCheckingThread;
            if (sInstance.isEnabled() && thread != null)
            {
                // Do check immediately
                thread.addPackageToQueue(packageName);
            }
            else
            {
                // Remember for later
                sInstance.mMissedPackages.add(packageName);
            }
        }
        else
        {
            try
            {
                ListStorageFile<String> lsf = new ListStorageFile<String>( getDataFile(), MAX_RECORDS, ListStorageFile.STRING_CONVERTER);
                lsf.add(packageName);
                lsf.save();
            } catch(final Exception ex)
            {
                // we failed to get access to the file, just skip
            }
        }
    }

    /***************************************************************************************************
     * Monitor control
     ***************************************************************************************************/

    /**
     * Turns off {@link com.norsavia.antivirus.appmonitor.AppInstallationMonitor} on the device.
     */
    void disable()
    {
        // Does nothing unless enabled. exit only signals the thread and does not wait for it to
        // finish.
        if (mMonitorEnabled)
        {
            mApplicationCheckingThread.exit();
            mMonitorEnabled = false;
            mApplicationCheckingThread = null;
        }
    }

    /**
     * Turns on {@link com.norsavia.antivirus.appmonitor.AppInstallationMonitor} on the device.
     * @param detectEventsListener from class {@link AppInstallationMonitorListener} for handling events about detection viruses.
     * @param suspEventsListener from class {@link com.norsavia.antivirus.appmonitor.AppInstallationMonitorSuspiciousListener} for handling events about detection suspicious threats object during installing application.
     * @param scanMode scanning mode, the type of content which will be analysed by {@link AppInstallationMonitor}
     */
    void enable(AppInstallationMonitorListener detectEventsListener, AppInstallationMonitorSuspiciousListener suspEventsListener, int scanMode)
    {
        // Stopping first keeps at most one checking thread per monitor, and the new listeners
        // replace the old ones.
        disable();
        mScanMode = scanMode;

        final Context context = getContext();
        if (context != null)
        {
            mApplicationCheckingThread = new ApplicationCheckingThread(context, detectEventsListener, suspEventsListener, this);
            mApplicationCheckingThread.start();
            mMonitorEnabled = true;

            // Missed packages are queued but stay in the list until resetMissedPackagesList, so
            // enabling again queues them again.
            for(String missed : mMissedPackages)
            {
                mApplicationCheckingThread.addPackageToQueue(missed);
            }
        }
    }

    /**
     * Method is called before this object is removed by the garbage collector.
     * Stops the monitor.
     *
     * @see Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            disable();
        } finally
        {
            super.finalize();
        }
    }

    /***************************************************************************************************
     * State accessors
     ***************************************************************************************************/

    /**
     * Returns a list of applications that were installed while the monitor was not enabled.
     */
    List<String> getMissedPackagesList()
    {
        // Returns the live Vector rather than a copy, so caller changes alter the monitor's list.
        return mMissedPackages;
    }

    /**
     * Returns current scan mode.
     * @return current scan mode.
     */
    int getScanMode()
    {
        return mScanMode;
    }

    /**
     * Returns monitor work state.
     * @return current state.
     */
    boolean isEnabled()
    {
        return mMonitorEnabled;
    }

    /**
     * Resets previous list of applications installed while the monitor was not enabled.
     */
    void resetMissedPackagesList()
    {
        mMissedPackages.clear();
    }

    void setScanMode( int scanMode )
    {
        mScanMode = scanMode;
    }

}
