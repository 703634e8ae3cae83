package com.dorrarex.components.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class PackageUtils {

	/** The kinds of window that accessibility reports (AccessibilityWindowInfo.TYPE_*). */
	public enum WindowType {
		UNKNOWN,
		TYPE_APPLICATION,
		TYPE_INPUT_METHOD,
		TYPE_SYSTEM,
		TYPE_ACCESSIBILITY_OVERLAY,
		TYPE_SPLIT_SCREEN_DIVIDER
	}


	private PackageUtils() {
		super();
	}

	public static class RunningServicesPackages {
		private List<String> mBackgroundProcesses;
		private List<String> mForegroundProcesses;

		public RunningServicesPackages(List<String> mBackgroundProcesses, List<String> mForegroundProcesses) {
			super();
			this.mBackgroundProcesses = mBackgroundProcesses;
			this.mForegroundProcesses = mForegroundProcesses;
		}

		public List<String> getBackgroundProcesses() {
			return mBackgroundProcesses;
		}

		public List<String> getForegroundProcesses() {
			return mForegroundProcesses;
		}
	}

	/**
	 * Sorts the package of every running service into a foreground or background list. A package
	 * is added once per service, so duplicates are kept. When there is no ActivityManager, both
	 * lists are empty.
	 */
	public static RunningServicesPackages getAllRunnungServicesPackages(Context context) {
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return new RunningServicesPackages(new ArrayList<String>(), new ArrayList<String>());
		}

		// MAX_VALUE requests all running services with no cap.
		final List<RunningServiceInfo> allRunningService = am.getRunningServices(Integer.MAX_VALUE);

		final List<String> bgPackageNames = new ArrayList<String>();
		final List<String> fgPackageNames = new ArrayList<String>();

		if (allRunningService != null) {
			for (final RunningServiceInfo service : allRunningService) {
				final String packageName = service.service.getPackageName();
				if (service.foreground) {
					fgPackageNames.add(packageName);
				} else {
					bgPackageNames.add(packageName);
				}
			}
		}

		return new RunningServicesPackages(bgPackageNames, fgPackageNames);
	}

	/**
	 * Null when neither top-task lookup finds anything.
	 */
	public static String getCurrentProcessPackageName(Context context) {
		TopTaskInfo taskInfo = getTopTaskInfo(context);
		return (taskInfo == null) ? null : taskInfo.packageName;
	}

	public static class TopTaskInfo {

		public final String packageName;
		public final String className;

		/**
		 * Requires a non-null topActivity.
		 */
		TopTaskInfo(RunningTaskInfo taskInfo) {
			this.packageName = taskInfo.topActivity.getPackageName();
			this.className = taskInfo.topActivity.getClassName();
		}

		/**
		 * The process-based lookup knows only a package, so className stays null.
		 */
		TopTaskInfo(String packageName) {
			this.packageName = packageName;
			this.className = null;
		}

	}

	private static TopTaskInfo getTopPackageNameKitKat(Context context) {
		// Returns null without the GET_TASKS permission.
		if (context.checkCallingOrSelfPermission(Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
			if (taskList != null && taskList.size() > 0) {
				RunningTaskInfo taskInfo = taskList.get(0);
				if (taskInfo != null) {
					return new TopTaskInfo(taskInfo);
				}
			}
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static TopTaskInfo getTopPackageNameLollipop(Context context) {
		try {
			// processState and PROCESS_STATE_TOP are read by reflection. Any lookup or access
			// failure lands in the catch and yields null.
			Field processStateField = RunningAppProcessInfo.class.getDeclaredField("processState");
			int PROCESS_STATE_TOP = ActivityManager.class.getDeclaredField("PROCESS_STATE_TOP").getInt(null);
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> taskList = activityManager.getRunningAppProcesses();
			if (taskList != null) {
				RunningAppProcessInfo processInfo = null;
				for (RunningAppProcessInfo info : taskList) {
					// Takes the first process that is foreground, has no importance reason code
					// and is in the top state. Its first package stands for the top task.
					if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& info.importanceReasonCode == 0 && processStateField.getInt(info) == PROCESS_STATE_TOP) {
						processInfo = info;
						break;
					}
				}
				if (processInfo != null && processInfo.pkgList != null && processInfo.pkgList.length > 0) {
					return new TopTaskInfo(processInfo.pkgList[0]);
				}
			}
		} catch (Exception e) {
			// may not work
		}
		return null;
	}

	public static TopTaskInfo getTopTaskInfo(final Context context) {
		String myPackageName = context.getApplicationContext().getPackageName();
		TopTaskInfo taskinfo = null;
		// The task-list lookup runs only up to KITKAT. When its result is null or names this app,
		// the process-based result replaces it, even if that result is null.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			taskinfo = getTopPackageNameKitKat(context);
		}
		if (null == taskinfo || myPackageName.equals(taskinfo.packageName)) {
			taskinfo = getTopPackageNameLollipop(context);
		}
		return taskinfo;
	}

	/**
	 * Failures other than NameNotFoundException propagate to the caller.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean appInstalled = false;
		try {
			pm.getPackageInfo(packageName, 0);
			appInstalled = true;
		} catch (NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}

}
