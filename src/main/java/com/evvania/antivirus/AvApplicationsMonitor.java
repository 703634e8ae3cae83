/*
 * Queues each newly installed app for scanning, or only counts it when monitoring is disabled. The
 * constructor registers for package-added broadcasts and starts the shared scan thread over the
 * singleton queue if that thread is not alive. The static paused flag, thread and mode are shared
 * by all instances. onPaused blocks while paused is set, and resume clears it and wakes the
 * waiters.
 */
package com.evvania.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import unnamed.AppContext;
import unnamed.AntivirusSettings;
import unnamed.MonitorSettings;
import unnamed.ScanStateListener;
import unnamed.ScanTarget;
import unnamed.Settings2;
import unnamed.StatusNotification;
import unnamed.AvScanThread;

public class AvApplicationsMonitor extends BroadcastReceiver implements ScanStateListener {

	/**
	 * Static and set only by the constructor, so resume and onPaused need an instance to have been
	 * created first.
	 */
	private static AvScanThread monitorThread;
	private static int mode;
	private static boolean paused;
	private Context context;
	private final AvSynchronizedQueue pendingQueue = AvSynchronizedQueue
			.getInstance();

	public AvApplicationsMonitor(Context context) {
		this.context = context;
		IntentFilter iF = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		iF.addDataScheme("package");
		this.context.registerReceiver(this, iF);

		monitorThread = AvScanThread.getInstance(this.context, pendingQueue);
		if (!monitorThread.isAlive())
			monitorThread.start();
	}

	public static void resume() {
		paused = false;
		synchronized (monitorThread) {
			monitorThread.notifyAll();
		}

	}

	@Override
	protected void finalize() {
		context.unregisterReceiver(this);
	}

	public static void setMode(int mode) {
		AvApplicationsMonitor.mode = mode;
	}

	@Override
	public final void onPaused() {
		synchronized (monitorThread) {
			// Waits in a loop, so a wake-up while paused is still set waits again, including one
			// caused by a swallowed interrupt.
			while (paused)
				try {
					monitorThread.wait();
				} catch (InterruptedException e) {
				}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getEncodedSchemeSpecificPart();
		Log.d("AvApplicationsMonitor", "intent " + intent.getAction());
		Log.d("AvApplicationsMonitor", "intent " + packageName);

		PackageManager pm = this.context.getPackageManager();
		ApplicationInfo app;

		try {
			app = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Log.d("AvApplicationsMonitor", "intent " + app.publicSourceDir);
			boolean flag = false;

			// Index 0 of section 5 holds the monitor mode id; any mode but Disabled queues the
			// app's public source path with this as listener.
			int currentAvMode = ((Integer) ((MonitorSettings) Settings2.instance
					.getSection(5))
					.getValue(0)).intValue();
			if (currentAvMode != MonitorMode.Disabled.getId()) {
				pendingQueue.add(new ScanTarget(app.publicSourceDir,
						1, this));
				flag = true;
			} else {
				AntivirusSettings avSettings = (AntivirusSettings) Settings2
						.instance.getSection(0);
				// Instead of scanning, the Integer at index 14 of section 0 goes up by one, e.g. 2
				// to 3, is saved, and the status notification is reposted.
				avSettings.setValue(14,
						(Integer) ((avSettings
								.getValue(14))) + 1);
				avSettings.save();
				StatusNotification.repost();
			}
			// Posted in both branches: true if the app was queued, false if it was only counted.
			AppContext
					.getComponents()
					.post(AntivirusEventType.ScanNewObjectAppeared
							.newEvent(Boolean.valueOf(flag)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final int getProgress() {
		return mode;
	}

	@Override
	public final void onResumed() {
		paused = true;
	}

}
