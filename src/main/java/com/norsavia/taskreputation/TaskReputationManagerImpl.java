/*
 * Rates installed packages and tells listeners when another app comes on top of a registered
 * activity. A package is Trusted if it is this app and System if it is in the system set taken at
 * construction. Otherwise it is rated by scanning its APK, with onScanEvent folding scanner events
 * into a ScanResults record that checkPackageReputation reads. Overlap detection hooks each
 * registered activity's window callbacks through ActivityCallbackProxy. When such an activity
 * loses focus without finishing, the top task is checked, and if it belongs to another package,
 * that activity's listener is told.
 */
package com.norsavia.taskreputation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorrarex.components.utils.PackageUtils;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ThreatInfoImpl;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

final class TaskReputationManagerImpl implements ScannerEventListener {

	private static final String ACTION_USAGE_ACCESS_SETTINGS = "android.settings.USAGE_ACCESS_SETTINGS";

	/**
	 * This value is passed unchanged as the mode of every scanFile call.
	 */
	private static final int SCAN_MODE = 1026;

	/**
	 * Weak keys let a collected activity drop out without removeOverlapActivityListener, while its
	 * listener is held strongly for as long as the key lives.
	 */
	private final WeakHashMap<Activity, OverlapActivityListener> mMapOverlapListener;

	private final String mThisPackageName;
	private final WeakReference<Context> mRefContext;
	/**
	 * This set is filled once in the constructor, so packages installed later are not in it. It
	 * stays empty if the context is gone.
	 */
	private Set<String> mSystemPackages;
	/**
	 * Scratch state for one scan, replaced at the start of each scan and written by onScanEvent.
	 */
	private ScanResults mScanResults;

	private ActivityCallbackProxy.ActivityCallbackListener mActivityCallbackListener = new ActivityCallbackProxy.ActivityCallbackListener() {

		@Override
		public void onWindowFocusChanged(final Activity activity, final boolean hasFocus) {

			// Losing focus while not finishing may mean another window overlaps the activity
			if (hasFocus == false && activity.isFinishing() == false) {

				detectOverlap(activity);
			}
		}
	};

	TaskReputationManagerImpl(final Context context) {

		final Context appContext = context.getApplicationContext();
		mThisPackageName = appContext.getPackageName();
		mRefContext = new WeakReference<Context>(appContext);

		mMapOverlapListener = new WeakHashMap<Activity, OverlapActivityListener>();

		readSystemPackages();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	static boolean canAccessUsageStats(final Context context) {

		// Versions up to KitKat always report false.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOpsManager = ((AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE));

			final int check = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS,
					android.os.Process.myUid(), context.getPackageName());

			// Only MODE_ALLOWED counts; every other mode means no access.
			return (check == AppOpsManager.MODE_ALLOWED);
		}

		return false;
	}

	/**
	 * The checks run in order: own package first, then the system set, then a scan, so this app's
	 * own name returns Trusted without scanning. The method is synchronized because every scan
	 * shares mScanResults.
	 */
	private synchronized Verdict checkPackageReputation(final String partialPackageAndClassName) {

		Verdict verdict;

		if (mThisPackageName.equals(partialPackageAndClassName)) {

			verdict = Verdict.Trusted;

		} else if (mSystemPackages.contains(partialPackageAndClassName)) {

			verdict = Verdict.System;

		} else {

			String apkPath = getApkPath(partialPackageAndClassName);

			// An empty path means the package was not found or the context has been collected.
			if (apkPath.isEmpty()) {

				verdict = Verdict.Unknown;

			} else {

				mScanResults = new ScanResults();

				AntivirusInstance.getInstance().
						createScanner().
						scanFile(apkPath, SCAN_MODE, 2, this, true);

				// A detected threat wins over any trust flag. Otherwise, a trusted .apk or .dex
				// object is enough for Trusted, so one trusted object among several gives Trusted.
				if (mScanResults.mThreatDetected)
					verdict = Verdict.Untrusted;
				else
					verdict = mScanResults.mApkUdsTrusted || mScanResults.mDexUdsTrusted ?
									Verdict.Trusted : Verdict.Unknown;
			}
		}

		return verdict;
	}

	private void detectOverlap(final Activity activity) {

		Context context = getContext();

		if (context == null)
			return;

		final PackageUtils.TopTaskInfo topTaskInfo = PackageUtils.getTopTaskInfo(context);
		if (topTaskInfo == null)
			return;

		// A top task from this app, such as another of its own activities, is not treated as an
		// overlap.
		if (mThisPackageName.equals(topTaskInfo.packageName))
			return;

		// Only activities added through addOverlapActivityListener have a listener; focus loss on
		// any other activity is ignored.
		OverlapActivityListener listener = mMapOverlapListener.get(activity);

		if (listener == null)
			return;

		listener.onOverlapActivity(topTaskInfo.packageName, topTaskInfo.className);
	}

	private String getApkPath(final String packageName) {

		String path = "";

		Context context = getContext();

		if (context != null) {

			final PackageManager packageManager = context.getPackageManager();
			try {
				// A missing package throws NameNotFoundException, which leaves the path empty.
				final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

				if (packageInfo != null)
					path = packageInfo.applicationInfo.sourceDir;

			} catch (PackageManager.NameNotFoundException ignore) {
			}
		}

		return path;
	}

	private Context getContext() {

		return mRefContext.get();
	}

	private void readSystemPackages() {

		mSystemPackages = new HashSet<String>();

		Context context = getContext();

		if (context == null)
			return;

		PackageManager packageManager = context.getPackageManager();

		List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		for (PackageInfo packageInfo : installedPackages) {

			// A package counts as system when its FLAG_SYSTEM bit is set.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				mSystemPackages.add(packageInfo.packageName);
		}
	}

	static void showUsageActionSettings(final Context context) {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

			final Intent intent = new Intent(ACTION_USAGE_ACCESS_SETTINGS);

			try {
				// If no activity handles the settings action, the call silently does nothing.
				context.startActivity(intent);
			} catch (final ActivityNotFoundException ignored) {
			}
		}
	}

	boolean addOverlapActivityListener(final Activity activity, final OverlapActivityListener listener) {

		boolean result = false;

		// A second add for the same activity returns false and keeps the first listener and proxy.
		if (mMapOverlapListener.containsKey(activity) == false) {

			try {
				ActivityCallbackProxy.addCallbackProxy(activity, mActivityCallbackListener);
				// The listener is stored only after the proxy is installed, so a failed method
				// lookup leaves nothing registered.
				mMapOverlapListener.put(activity, listener);
				result = true;
			} catch (NoSuchMethodException ignored) {
			}
		}

		return result;
	}

	Verdict getPackageReputation(final String packageName) {

		if (TextUtils.isEmpty(packageName))
			throw new IllegalArgumentException("The packageName is not specified");

		// Package names are case-sensitive, so the name is checked exactly as given.
		return checkPackageReputation(packageName);
	}

	@Override
	public int onScanEvent(int deviceId, int scanStatus, ThreatInfo threatInfo, ThreatType threatType) {

		// A deviceId of 1 marks a threat. A deviceId of 2 with a ThreatInfoImpl sets the trust
		// flag that matches a trusted object's .dex or .apk suffix. Every event returns 0.
		if (deviceId == 1) {

			mScanResults.mThreatDetected = true;

		} else if (deviceId == 2 && threatInfo instanceof ThreatInfoImpl) {

			ThreatInfoImpl threatInfoImpl = (ThreatInfoImpl) threatInfo;
			if (threatInfoImpl.getObjectName().endsWith(".dex") && threatInfoImpl.isUdsTrusted()) {

				mScanResults.mDexUdsTrusted = true;

			} else if (threatInfoImpl.getObjectName().endsWith(".apk") && threatInfoImpl.isUdsTrusted()) {

				mScanResults.mApkUdsTrusted = true;
			}
		}

		return 0;
	}

	void removeOverlapActivityListener(final Activity activity) {

		// An activity that was never registered keeps its window callback untouched.
		if (mMapOverlapListener.containsKey(activity)) {

			// Gives the window callback back to the activity, then forgets the listener.
			ActivityCallbackProxy.removeCallbackProxy(activity);
			mMapOverlapListener.remove(activity);
		}
	}

	private static class ScanResults {
		private boolean mThreatDetected;
		private boolean mApkUdsTrusted;
		private boolean mDexUdsTrusted;
	}
}
