package com.dorrarex.components.watchdog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;

import com.dorrarex.components.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class WatchDog extends BroadcastReceiver implements Runnable {

	public static final String LIB_NAME = "libwd.so";

	public static final String PIE_LIB_NAME = "libwd_pie.so";

	public static String BINARY_NAME;

	private volatile boolean mStopRequested = false;

	private volatile Process mNativeProcess;

	private static volatile WatchDog sWatchDog;

	private final String mExecPath;

	private final String mSocketName;

	private volatile LocalSocket mSocket;

	private final String mReadyAction;

	private final String mLaunchAction;

	private final Context mContext;

	static {
		// From JELLY_BEAN on, the PIE build of the binary is used. Older levels use the non-PIE
		// one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			BINARY_NAME = PIE_LIB_NAME;
		else
			BINARY_NAME = LIB_NAME;
	}

	private WatchDog(Context context, String execPath, String readyAction,
			String launchAction) {
		this.mContext = context;
		this.mReadyAction = readyAction;
		this.mLaunchAction = launchAction;
		this.mSocketName = mContext.getFilesDir().getAbsolutePath() + "/wd";
		this.mExecPath = execPath;
	}

	/**
	 * The arguments are space separated in a fixed order: socket path, ready action, launch
	 * action, then SDK level, e.g. "path/libwd_pie.so files/wd READY LAUNCH 16".
	 */
	private String buildLaunchCommand(String execPath) {
		return new StringBuilder(execPath).append(' ').append(mSocketName).append(
				' ').append(mReadyAction).append(' ').append(mLaunchAction).append(
				' ').append(Build.VERSION.SDK_INT).toString();
	}

	/**
	 * Blocks until the native process sends a byte or the connection fails. An IOException is only
	 * printed, so the caller goes on to relaunch.
	 */
	private void connectAndWait() {
		if (mStopRequested)
			return;
		try {
			mSocket = new LocalSocket();
			mSocket.connect(new LocalSocketAddress(mSocketName,
					LocalSocketAddress.Namespace.FILESYSTEM));
			mSocket.getInputStream().read();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
			mSocket = null;
		}
	}

	private String getWdPath() {
		File file = new File(mExecPath, BINARY_NAME);
		if (!file.exists()) {
			throw new RuntimeException("Can't find watchdog executable");
		}

		File dir = mContext.getFilesDir();
		if (!dir.exists())
			dir.mkdir();

		return file.getAbsolutePath();
	}

	/**
	 * First runs the binary in place after chmod. On any failure, it copies the binary into
	 * getDir("") and runs the copy, and failures there are rethrown.
	 */
	private void launchWatchdogExecutable() {
		try {

			String execPath = getWdPath();

			Process chmod = Runtime.getRuntime().exec("chmod 775 " + execPath);
			chmod.waitFor();

			mNativeProcess = Runtime.getRuntime().exec(
					buildLaunchCommand(execPath));
			return;
		}

		catch (Exception e) {
		}

		// Fall back to a copy of the executable in the app's private directory
		File file = new File(mExecPath, BINARY_NAME);

		File customWorkingDir = mContext.getDir("", 0);
		File wDCustom = new File(customWorkingDir, BINARY_NAME);

		try {
			if (wDCustom.exists() || wDCustom.createNewFile()) {

				FileUtils.copy(file, wDCustom);

				String forkPath = wDCustom.getAbsolutePath();

				Process chmod = Runtime.getRuntime().exec(
						"chmod 775 " + forkPath);
				chmod.waitFor();

				mNativeProcess = Runtime.getRuntime().exec(
						buildLaunchCommand(forkPath));
				return;
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to copy or launch executable", e);
		}
		throw new RuntimeException(
				"Can't create file in custom directory");
	}

	public static void start(Context context, String execPath,
			String readyAction, String launchAction) {
		// Below KITKAT_WATCH only; on later SDK levels start does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
			if (sWatchDog == null) {
				sWatchDog = new WatchDog(context, execPath, readyAction,
						launchAction);
				new Thread(sWatchDog).start();
			}
	}

	private void startWatchdog() {
		if (mStopRequested)
			return;
		IntentFilter filter = new IntentFilter(mReadyAction);
		mContext.registerReceiver(this, filter);

		launchWatchdogExecutable();
	}

	public static void stop() {
		if (sWatchDog != null) {
			sWatchDog.stopWatchdog();
			sWatchDog = null;
		}
	}

	private void stopWatchdog() {
		// Set before destroy so connectAndWait and startWatchdog return instead of relaunching.
		mStopRequested = true;
		if (mNativeProcess != null)
			mNativeProcess.destroy();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// startWatchdog registers again for each launch, so each ready broadcast is handled once.
		mContext.unregisterReceiver(this);
		if (!mStopRequested)
			new Thread(new Runnable() {
				@Override
				public void run() {
					// connectAndWait blocks, and onReceive runs on the main thread. The wait and
					// the relaunch therefore run on their own thread.
					connectAndWait();
					startWatchdog();
				}
			}).start();
	}

	@Override
	public void run() {
		startWatchdog();
	}
}
