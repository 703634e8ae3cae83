/*
 * Runs the root check through one on-demand scan session. An unreadable antivirus base counts as a
 * detection; otherwise it optionally scans itself, then each listed file or folder that exists,
 * then each installed app whose package name matches a forbidden pattern. Every stage returns true
 * as soon as the shared receiver's flag is set. The running flag set by RootCheck.scan is checked
 * again between items, so clearing it ends the loop with false.
 */
package app.melviro;

import android.content.pm.ApplicationInfo;

import app.antivirus.StatefulPayload;
import app.antivirus3.PatternHolder;
import app.sdk.FilePopularityConfig;
import app.sdk.SdkFacade;
import app.storage.EncodedStrings;

import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.antivirus.impl.StorageItem;
import com.norsavia.antivirus.impl.ObjectScanController;
import com.norsavia.impl.NorsaViaImpl;

import java.io.File;
import java.util.ArrayList;

public final class FileScanner extends RootCheck {

	public volatile ObjectScanController scanSession;

	@Override
	public boolean doScan() {

		// The session is created lazily once, by double-checked locking on the volatile field, and
		// kept for later scans; it is created only while a scan is running, otherwise the method
		// returns false.
		if (scanSession == null) {
			synchronized (this) {
				if (scanSession == null) {
					final AntivirusImpl antivirus = AntivirusImpl.getInstance();
					if (!SdkFacade.initialized) {
						throw new IllegalStateException(EncodedStrings.decode(""));
					}
					if (running) {
						scanSession = antivirus.createOnDemandScanner();
					}
					if (scanSession == null) {
						return false;
					}
				}
			}
		}

		final int scanFlags = 98304;
		final StatefulPayload receiver = new StatefulPayload(this, 8);

		try {
			if (!hasUnreadableBase()) {

				// is self root scan enabled
				final boolean scanSelfEnabled =
						FilePopularityConfig.getInstance().settings.getBoolean("scan_self_root_enabled", false);

				if (scanSelfEnabled) {
					if (scanSession.scanSelf().found) {
						return true;
					}
					if (!running) {
						return false;
					}
				}

				final ArrayList<StorageItem> filesToScan = new ArrayList<StorageItem>();
				final ArrayList<PatternHolder> forbiddenApps = new ArrayList<PatternHolder>();
				// Fills the path list and the app name patterns; if this fails, nothing is
				// scanned.
				if (!BasesStorage.getInstance().readBaseLists(filesToScan, forbiddenApps)) {
					return false;
				}

				for (final StorageItem file : filesToScan) {
					if (!running) {
						return false;
					}
					final File item = new File(file.name);
					if (!item.exists()) {
						continue;
					}
					switch (file.type) {
						case File:
							scanSession.scanFile(file.name, scanFlags, 2, receiver, false);
							break;
						case Folder: {
							// A folder's listed children go to the scanner as an array, or null
							// when the item has none.
							final String[] systemFiles = file.children == null ? null :
									file.children.toArray(new String[file.children.size()]);
							scanSession.scanFolder(file.name, scanFlags, receiver, systemFiles, false);
						} break;
						default:
							throw new IllegalStateException(EncodedStrings.decode("") +
									file.type.toString());
					}
					if (receiver.flag) {
						return true;
					}
				}
				if (!running) {
					return false;
				}
				for (final ApplicationInfo application :
						listMatchingApps(NorsaViaImpl.getInstance().context, forbiddenApps)) {
					if (!running) {
						return false;
					}
					scanSession.scanApplication(application, receiver, false, scanFlags, false);
					if (receiver.flag) {
						return true;
					}
				}
				return false;
			}
			// Reached only when hasUnreadableBase found an existing but unreadable base, which is
			// reported as a detection.
			return true;
		} catch (final ScannerRuntimeException e) {
			// Scanner errors with an ignorable code end the check with false instead of
			// propagating.
			if (!isIgnorableError(e)) {
				throw e;
			}
			return false;
		}
	}
}
