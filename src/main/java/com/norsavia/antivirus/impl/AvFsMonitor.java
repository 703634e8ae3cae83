/*
 * Runs a file-system monitor held by an RtpMonitor, keeping it loaded only while the user has
 * enabled it and no storage change is being handled. Two atomic flags, enabledByUser_ and
 * enabledByConditions_, feed setProperMonitorState, which loads or unloads the monitor under the
 * object lock and wakes waitLoaded callers. Mount and screen events reach mediaChanged once
 * loadMonitor has registered with MountReceiver. They post a delayed reload to the main-thread
 * handler, which then does the blocking unload and reload on a new thread. Scan mode, clean mode
 * and the statistics flag are cached so each load can reapply them.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.norsavia.antivirus.MonitorItem;
import com.norsavia.remoting.AddressResolver;
import com.norsavia.remoting.IDispatcher;
import com.norsavia.remoting.network.LocalSocketConnectionFactory;
import com.norsavia.shared.MountListener;
import com.norsavia.shared.MountReceiver;
import com.norsavia.shared.SdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

final class AvFsMonitor implements MountListener {
	/** Executable files monitoring */
	public final static int		EXECUTABLES_ONLY				= 1;
	/** Any files monitoring */
	public final static int		ALL_FILES						= 0;
	public final static int		LOG_ONLY						= 2;

	public final static int		DELETE_QUARANTINE_AND_LOG		= 0;
	public final static int		DELETE_AND_LOG					= 1;

	/**
	 * Flag meaning that no errors encountered while loading or trying to change
	 * FsMonitor's settings
	 */
	public final static int		NO_ERROR						= 0;
	/**
	 * Flag meaning that errors encountered while loading or trying to change
	 * FsMonitor's settings
	 */
	public final static int		SOME_ERROR						= 1;

	/**
	 * Notify flags given to every directory the constructor registers except /system.
	 */
	public static final int NOTIFY_FLAGS = 0x000009a8;
	
	/**
	 * Equal to NOTIFY_FLAGS with bit 0x20 cleared; used only for /system.
	 */
	public static final int NOTIFY_FLAGS_FOR_SYSTEM_DIR = 0x00000988;

	
	/**
	 * True while the native monitor is loaded. Every read and write in this class happens under
	 * the object lock, and waitLoaded waits on it.
	 */
	private boolean				loaded_							= false;
	/**
	 * Set by loadMonitor and cleared by unloadMonitor. compareAndSet makes each transition
	 * register or unregister the mount listener only once.
	 */
	private AtomicBoolean				enabledByUser_					= new AtomicBoolean(false);
	/**
	 * Cleared while an unmount or reload is being handled. It starts true, so enabling by the user
	 * alone is enough to load.
	 */
	private AtomicBoolean				enabledByConditions_			= new AtomicBoolean(true);

	private Context				mAppContext;
	private RtpMonitor			mMonitor;
	private MountReceiver		mReceiver						= null;
	private int					mCleanMode;
	private int					mScanMode;
	private boolean				mSendOas						= true;
	/**
	 * Created on each successful load and shut down on unload.
	 */
	private ExecutorService		mCallbackExecutor;

	private static final String	SYSTEM_FOLDER					= "/system";

	private static final String	SYS_PATH						= "/sys";
	private static final String	PROC_PATH						= "/proc";
	private static final String	DEV_PATH						= "/dev";
	private static final String	DEBUG_PATH						= "/debug";
	private static final String	MNT_DEBUG_FS_PATH				= "/mnt/debugfs";

	private static final String	MNT_FOLDER						= "/mnt";
	private String				mAppDir;
	private String				mScanTmpDir;
	/**
	 * Delay in milliseconds for every reload scheduled by mediaMounted and mediaUnmounted.
	 */
	private final int			WAIT_SD_CARD_MOUNTED_MILLIS		= 1500;

	/**
	 * Runs reloadMonitor_ on the main thread. enqueued_ is true from posting until the runnable
	 * starts, and screenOn skips its fast reload during that window.
	 */
	Handler						handler_						= new Handler(Looper.getMainLooper());
	boolean						enqueued_						= false;

	public AvFsMonitor(int a_ScanMode, int a_CleanMode, String a_tmpPath, String a_appDir, Context a_appContext, final AddressResolver locator,
			final IDispatcher dispatcher) throws Exception 
	{
		// The monitor is reached over a local socket. A null result aborts construction with an
		// exception.
		mMonitor = RtpMonitor.createRtpMonitor(new LocalSocketConnectionFactory(), a_tmpPath, dispatcher, locator, a_ScanMode, a_CleanMode, 1);
		if (mMonitor == null)
		{
			throw new Exception("Error loading monitor!");
		}

		mAppDir = a_appDir;
		mScanTmpDir = a_tmpPath;
		mAppContext = a_appContext;

		// Every installed application's data directory, each external storage path and /mnt are
		// watched with the same flags.
		List<ApplicationInfo> appInfo = SdkUtils.getInstalledApplications(mAppContext, 0);
		for (ApplicationInfo info : appInfo)
		{
			mMonitor.addDirectory(info.dataDir, NOTIFY_FLAGS);
		}

		ArrayList<String> external = SdkUtils.getStoragePaths(false);
		for (int i = 0; i < external.size(); ++i)
		{
			mMonitor.addDirectory(external.get(i), NOTIFY_FLAGS);
		}
		mMonitor.addDirectory(MNT_FOLDER, NOTIFY_FLAGS);

		mMonitor.addDirectory(SYSTEM_FOLDER, NOTIFY_FLAGS_FOR_SYSTEM_DIR);

		// The app and scan-temp directories are put on the exclusion list before any load happens.
		mMonitor.addDirectoryToExclusion(mAppDir);
		mMonitor.addDirectoryToExclusion(mScanTmpDir);

		/* System and virtual file systems are not monitored */
		mMonitor.addDirectoryToExclusion(SYS_PATH);
		mMonitor.addDirectoryToExclusion(PROC_PATH);
		mMonitor.addDirectoryToExclusion(DEV_PATH);
		mMonitor.addDirectoryToExclusion(DEBUG_PATH);
		mMonitor.addDirectoryToExclusion(MNT_DEBUG_FS_PATH);
	}

	private void mediaMounted() {
		// Leaves the monitor running and only schedules a reload. The reload thread does the
		// unload and load later.
		setMonitorReload(this.WAIT_SD_CARD_MOUNTED_MILLIS);
	}

	private void mediaUnmounted() {
		// performs the same as mediaMounted but with a temporary disabling of the fs-monitor
		handler_.removeCallbacks(reloadMonitor_);
		enabledByConditions_.set(false);
		setProperMonitorState();
		setMonitorReload(this.WAIT_SD_CARD_MOUNTED_MILLIS);
	}

	private boolean safeLoadMonitor() {
		// The cached scan mode, statistics flag (1 or 0) and clean mode are applied only after a
		// load returns NO_ERROR. Any other code leaves the monitor unloaded and returns false.
		if (this.mMonitor.loadFsMonitor() == NO_ERROR) {
			mMonitor.setFsMonScanMode(mScanMode, mSendOas ? 1
					: 0);
			mMonitor.setFsMonCleanMode(mCleanMode);
			return true;
		}
		return false;
	}

	private void screenOn() {
		// The fast reload runs on a new thread and rechecks loaded_ under the lock, because the
		// monitor may be unloaded between this check and the thread running.
		if (!enqueued_ && this.enabledByConditions_.get() && this.enabledByUser_.get()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (AvFsMonitor.this) {
						if (loaded_) {
							mMonitor.fastReloadFsMonitor();
						}
					}
				}
			}).start();
		}
	}

	private void setMonitorReload(long delayMillis) {
		// Replaces any earlier pending reload, so a burst of events collapses into one reload that
		// runs the given delay after the last event.
		this.handler_.removeCallbacks(reloadMonitor_);
		this.handler_.postDelayed(reloadMonitor_, delayMillis);
		this.enqueued_ = true;
	}

	/**
	 * Runs on the main thread and hands the blocking work to a new thread. That thread first
	 * clears enabledByConditions_ and, if waitReloadMonitor returns true, unloads; it then sets
	 * the flag again and loads. After mediaUnmounted the flag is already false, so only the load
	 * step runs. If waitReloadMonitor returns false, the monitor stays loaded and the second
	 * setProperMonitorState call changes nothing.
	 */
	Runnable	reloadMonitor_	= new Runnable() {
									@Override
									public void run() {
										enqueued_ = false;
										if (enabledByUser_.get()) {
											new Thread(new Runnable() {
												@Override
												public void run() {
													if (enabledByConditions_
															.compareAndSet(
																	true, false)
															&& mMonitor
																	.waitReloadMonitor()) {
														setProperMonitorState();
													}
													if (enabledByConditions_
															.compareAndSet(
																	false, true)) {
														setProperMonitorState();
													}
												}
											}).start();
										}
									}
								};

	private synchronized void setProperMonitorState() {
		// The wanted state is user-enabled and condition-enabled. Work is done only when this
		// differs from loaded_, so repeated calls change nothing.
		boolean properState = this.enabledByUser_.get() && enabledByConditions_.get();
		if (loaded_ != properState) {
			if (properState) {
				if (safeLoadMonitor()) {
					// If the load fails, loaded_ stays false and no waiter is woken; a later call
					// tries again.
					this.mCallbackExecutor = Executors.newSingleThreadExecutor();
					this.loaded_ = true;
					notifyAll();
				}
			} else {
				this.mMonitor.unloadFsMonitor();
				this.mCallbackExecutor.shutdown();
				this.loaded_ = false;
			}
		}
	}

	/**
	 * Add directory to monitor
	 * 
	 * @param a_dirName
	 *            dir to add to monitoring
	 * @param a_dirFlags
	 *            dir flags
	 */
	public void addDirectory(String a_dirName, int a_dirFlags) {
		mMonitor.addDirectory(a_dirName, a_dirFlags);
	}

	/**
	 * Add directory to monitor exclusions
	 * 
	 * @param a_dirName
	 */
	public void addDirectoryToExclusion(String a_dirName) {
		mMonitor.addDirectoryToExclusion(a_dirName);
	}

	@Override
	protected void finalize() {
		try {
			unloadMonitor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the callbackExecutor
	 */
	public ExecutorService getCallbackExecutor() {
		// Returns null before the first load and after an unload has shut the executor down, so
		// callers must check for null.
		ExecutorService ret = this.mCallbackExecutor;
		if (ret == null || ret.isShutdown()) {
			return null;
		}

		return ret;
	}

	/**
	 * @return List of excluded from monitoring directories
	 */
	public List<String> getExcludedDirectories() {
		return mMonitor.getExcludedDirectories();
	}

	/**
	 * @return List of monitored directories
	 */
	public List<com.norsavia.antivirus.MonitorItem> getMonitoredDirectories() {
		return mMonitor.getMonitoredDirectories();
	}

	/**
	 * @return whether the monitor is loaded
	 */
	public synchronized boolean isLoaded() {
		return loaded_;
	}

	/**
	 * Load monitor to the system
	 */
	public void loadMonitor() {
		// Only the first call after being disabled registers the listener. Repeated calls just
		// re-evaluate the state.
		if (this.enabledByUser_.compareAndSet(false, true)) {
			synchronized (this) {
				mReceiver = MountReceiver.getInstance();
				mReceiver.setAppContext(mAppContext);
				mReceiver.registerListener(this);
			}
		}
		setProperMonitorState();
	}

	@Override
	public void mediaChanged(boolean mounted, Intent intent) {
		// Events are ignored unless the user has enabled the monitor. Screen-on arrives in the
		// mounted branch and is told apart by the intent action; other mounted events schedule a
		// full reload.
		if (this.enabledByUser_.get()) {
			if (!mounted) {
				mediaUnmounted();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				screenOn();
			} else {
				mediaMounted();
			}
		}
	}

	/**
	 * Remove dir from monitoring
	 * 
	 * @param a_dirName
	 */
	public void removeDirectory(String a_dirName) {
		mMonitor.removeDirectory(a_dirName);
	}

	/**
	 * Remove dir from monitor exclusions
	 * 
	 * @param a_dirName
	 */
	public void removeDirectoryFromExclusion(String a_dirName) {
		mMonitor.removeDirectoryFromExclusion(a_dirName);
	}

	/**
	 * Removing exclusive files
	 * 
	 * @param a_excludedFile
	 */
	public void removeManualExcludedFile(String a_excludedFile) {
		mMonitor.removeManualExcludedFile(a_excludedFile);
	}

	/**
	 * Cached even while unloaded, so safeLoadMonitor applies it on the next load.
	 */
	public synchronized void setCleanMode(int a_CleanMode) {
		mCleanMode = a_CleanMode;
		if (loaded_) {
			mMonitor.setFsMonCleanMode(a_CleanMode);
		}
	}

	/**
	 * Set exclusive file. This name will be excluded from monitoring
	 * 
	 * @param a_excludedFile
	 */
	public void setManualExcludedFile(String a_excludedFile) {
		mMonitor.setManualExcludedFile(a_excludedFile);
	}

	/**
	 * Cached even while unloaded. A loaded monitor gets it at once together with the current
	 * statistics flag.
	 */
	public synchronized void setScanMode(int a_ScanMode) {
		mScanMode = a_ScanMode;
		if (loaded_) {
			mMonitor.setFsMonScanMode(a_ScanMode, mSendOas ? 1
					: 0);
		}
	}

	/**
	 * 
	 * @param send
	 *            - Send stats value
	 */
	public void setSendOas(boolean send) {
		// Reapplies the scan mode only when the value changes, which pushes the new statistics
		// flag to a loaded monitor.
		if (mSendOas != send) {
			mSendOas = send;
			setScanMode(mScanMode);
		}
	}

	/**
	 * Unload monitor from the system
	 */
	public void unloadMonitor() {
		// Only the first call after being enabled unregisters the listener. The state update then
		// unloads the monitor if it is loaded.
		if (this.enabledByUser_.compareAndSet(true, false)) {
			synchronized (this) {
				mReceiver.unregisterListener(this);
				mReceiver = null;
			}
		}
		setProperMonitorState();
	}

	/**
	 * Wait until monitor will be loaded
	 */
	public boolean waitLoaded() {
		// Blocks until a load succeeds. Interrupts are swallowed and the wait resumes, so this
		// only ever returns true.
		synchronized (this) {
			while (!loaded_)
				try {
					this.wait();
				} catch (InterruptedException e) {
				}
			return this.loaded_;
		}
	}
};
