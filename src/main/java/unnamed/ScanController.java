/*
 * Static entry point that forwards every call to one ScanDispatcher shared by the whole process,
 * so all callers see and control the same scan. Getters read the dispatcher's fields directly.
 * getRemovedCount goes through the dispatcher so that uninstalled packages are tallied first.
 */
package unnamed;

import com.evvania.kmsshared.Utils;

public final class ScanController {

	private static ScanDispatcher dispatcher = new ScanDispatcher();

	public static void setUserActionMode(int mode, boolean userActionTaken) {
		dispatcher.userAction = mode;
		dispatcher.userActionShown = userActionTaken;
	}

	public static boolean isRunning() {
		return dispatcher.scanning;
	}

	/**
	 * A listener added while a scan runs is told the last reported object name at once, so it can
	 * show the current file.
	 */
	public static synchronized void addListener(ScanEventReporter listener) {
		dispatcher.listeners.add(listener);
		if (dispatcher.scanning) {
			listener.reportScanStartedForFile(dispatcher.lastObjectName);
		}
	}

	/**
	 * The flag is set before the engine is asked to stop, so the next onScanEvent returns 2 and
	 * the per-app loop in scanApplications ends.
	 */
	public static void stopScan() {
		dispatcher.stopRequested = true;
		if (dispatcher.scanSession != null) {
			dispatcher.scanSession.scanner.stopScan();
		}
	}

	public static int getScanType() {
		return dispatcher.scanType;
	}

	public static int getWarningCount() {
		return dispatcher.warningCount;
	}
	
	public static int getRemovedCount() {
		return dispatcher.getRemovedCount();
	}

	public static int getQuarantinedCount() {
		return dispatcher.quarantinedCount;
	}

	public static int getCuredCount() {
		return dispatcher.curedCount;
	}

	public static void resumeScan() {
		dispatcher.resumeScan();
	}

	public static int getDetectedCount() {
		return dispatcher.detectedCount;
	}

	public static String getDurationText() {
		return Utils.formatDuration(dispatcher.durationMs);
	}

	/**
	 * This overload passes false as the fourth argument, which ScanDispatcher stores as
	 * scanSdCard, so the path scan gets no external-storage exclusion.
	 */
	public final static synchronized Thread startScan(ScanContext session, int scanType, String objectName, boolean includeInstalledApps) {
		return dispatcher.startScan(session, scanType, objectName, false, includeInstalledApps);
	}

	public final static Thread startScan(ScanContext session, int scanType, String objectName, boolean wholeFileSystem, boolean includeInstalledApps) {
		return dispatcher.startScan(session, scanType, objectName, wholeFileSystem, includeInstalledApps);
	}
}
