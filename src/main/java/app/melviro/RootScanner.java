/*
 * Runs the root check in parallel. Regular files from the base lists are scanned one by one
 * through a ScannerPool, while folders, their listed children and the matching apps go to a single
 * MultiThreadScanner call. When self scanning is enabled, a separate ScanThread works alongside on
 * the session from openSession, and its result is returned if the other stages find nothing. Both
 * RootThreatListener instances set rootFound and can abort the remaining work, and running is
 * checked again between stages.
 */
package app.melviro;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.antivirus3.PatternHolder;
import app.logging.AccessibilityController;
import app.scanner.MultiThreadScanner;
import app.sdk.FilePopularityConfig;
import app.selfscan.ScanThread;
import app.sdk.SdkFacade;
import app.storage.EncodedStrings;
import app.storage.StorageUtils;

import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.antivirus.impl.StorageItem;
import com.norsavia.antivirus.impl.ScannerPool;
import com.norsavia.antivirus.impl.ObjectScanController;
import com.norsavia.impl.NorsaViaImpl;

import java.io.File;
import java.util.ArrayList;

public final class RootScanner extends RootCheck {
	public volatile ObjectScanController scanSession;
	public volatile MultiThreadScanner scanEngine;

	public void openSession() {
		final AntivirusImpl antivirus = AntivirusImpl.getInstance();
		synchronized (this) {
			scanSession = antivirus.createOnDemandScanner();
		}
	}

	@Override
	public boolean doScan() {
		final NorsaViaImpl sdk = NorsaViaImpl.getInstance();
		final Context context = sdk.context;
		int numberOfThreads = AccessibilityController.getOptimalThreadCount(context);

		// is self root scan enabled
		final boolean scanSelfEnabled =
				FilePopularityConfig.getInstance().settings.getBoolean("scan_self_root_enabled", false);

		// With self scan on, one thread is left for it, but at least one remains: 4 threads become
		// 3, while 1 stays 1.
		if (scanSelfEnabled) {
			// one thread is left to the self scan thread
			numberOfThreads--;
			numberOfThreads = Math.max(numberOfThreads, 1);
		}

		// Built once with the thread count of the first call and reused afterwards; it is built
		// only while running, so a call outside scan returns false.
		if (scanEngine == null) {
			synchronized (this) {
				if (scanEngine == null) {
					final AntivirusImpl antivirus = AntivirusImpl.getInstance();
					if (!SdkFacade.initialized) {
						throw new IllegalStateException(EncodedStrings.decode(""));
					}
					if (running) {
						AntivirusImpl.checkInitialized();
						scanEngine = new MultiThreadScanner(
								antivirus.context,
								antivirus.appKey, antivirus.sdkEnvironment,
								antivirus.signatures,
								numberOfThreads, antivirus.basesConfig);
					}
					if (scanEngine == null) {
						return false;
					}
				}
			}
		}

		final RootThreatListener scanEventsListener = new RootThreatListener(this);
		// Separate listeners keep detections from single-file scans and from the engine in their
		// own rootFound flags.
		final RootThreatListener fileListener = new RootThreatListener(this);

		try {
			ScanThread scanThread = null;
			if (scanSelfEnabled) {
				openSession();
				scanThread = new ScanThread(this);
				scanThread.start();
			}
			if (hasUnreadableBase()) {
				return true;
			}

			final ArrayList<StorageItem> filesToScan = new ArrayList<StorageItem>();
			final ArrayList<PatternHolder> forbiddenApps = new ArrayList<PatternHolder>();
			if (BasesStorage.getInstance().readBaseLists(filesToScan, forbiddenApps)) {
				final ArrayList<File> folders = new ArrayList<File>();
				final ArrayList<String> systemFiles = new ArrayList<String>();
				final AntivirusImpl antivirus = AntivirusImpl.getInstance();
				ScannerPool antivirusImpl = new ScannerPool(antivirus);
				for (final StorageItem file : filesToScan) {
					final String fileName = StorageUtils.resolveSdcardPath(file.name);
					final File item = new File(fileName);
					// Anything that is not a regular file, including a missing path, goes to the
					// engine as a folder; only Folder items add their children to systemFiles.
					if (item.isFile()) {
						final String path = item.getAbsolutePath();
						final int flags = 98304;
						antivirusImpl.scan(path, flags, 2, fileListener);
						if (fileListener.rootFound) {
							return true;
						}
					} else {
						folders.add(item);
						if (file.type == BasesStorage.ItemType.Folder && file.children != null) {
							for (final String s : file.children) {
								systemFiles.add(StorageUtils.resolveSdcardPath(s));
							}
						}
					}
				}

				final ArrayList<ApplicationInfo> applications = listMatchingApps(NorsaViaImpl.getInstance().context, forbiddenApps);

				// The request carries the matched apps in value4 and the folder children in
				// value3.
				final ScanRequest scanRequest = new ScanRequest(3);

				((ArrayList) scanRequest.value4).clear();
				((ArrayList) scanRequest.value4).addAll(applications);
				((ArrayList) scanRequest.value3).clear();
				((ArrayList) scanRequest.value3).addAll(systemFiles);

				if (!running) {
					return false;
				}

				scanEngine.startScan(folders, scanRequest, 98304, scanEventsListener);
				if (scanEventsListener.rootFound) {
					return true;
				}

				if (!running) {
					return false;
				}
			}

			if (scanThread != null) {
				try {
					scanThread.join();
				} catch (final InterruptedException ignored) {
				}
				// Cleared after the join, so the listeners no longer reach the finished self-scan
				// session.
				scanSession = null;
				// The self scan's verdict wins when present; otherwise its error is rethrown
				// wrapped, and with neither the method returns false.
				if (scanThread.result != null) {
					return scanThread.result.detected;
				}
				if (scanThread.error != null) {
					throw new RuntimeException(scanThread.error);
				}
			}
		} catch (final ScannerRuntimeException e) {
			if (!isIgnorableError(e)) {
				throw e;
			}
		}
		return false;
	}
}
