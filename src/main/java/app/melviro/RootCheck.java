/*
 * Base for the root checks. scan runs one check at a time under the lock, sets running for the
 * length of the subclass's doScan and clears it afterwards, even on an exception. The static
 * helpers serve both subclasses: hasUnreadableBase asks the bases storage for its base paths,
 * listMatchingApps filters installed apps by package name patterns, and isIgnorableError picks the
 * scanner error codes that end a check quietly.
 */
package app.melviro;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.shared.SdkUtils;

import app.antivirus3.FileHolder;
import app.antivirus3.PatternHolder;
import app.remote.PendingRequest;
import app.storage.EncodedStrings;
import app.updater2.ByteBufferHandler;
import usagestats.UsageSenderRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RootCheck {

	public final ReentrantLock lock = new ReentrantLock();
	/**
	 * Set only inside scan; doScan implementations poll it between items and stop with false once
	 * it is cleared.
	 */
	public volatile boolean running;

	/**
	 * @return true if bases that should be readable are not readable
	 */
	public static boolean hasUnreadableBase() {
		boolean result = false;

		final ArrayList<FileHolder> filesToScan = new ArrayList<FileHolder>();
		// Sends request opcode 6 and blocks for the reply; a null reply, or one failing
		// hasNonZeroInt, leaves the result false.
		final PendingRequest session = BasesStorage.getInstance().dbHandle.createCall();
		session.setOpcode(6);
		final ByteBufferHandler answer = session.awaitReply(null);
		if (answer != null) {
			if (answer.hasNonZeroInt()) {
				filesToScan.clear();
				final int numberOfBases = answer.readInt();
				filesToScan.ensureCapacity(numberOfBases);
				for (int i = 0; i < numberOfBases; i++) {
					final FileHolder fileHolder = new FileHolder();
					final String base = answer.readPaddedString();
					fileHolder.file = new File(base);
					filesToScan.add(fileHolder);
				}
				for (final FileHolder fileHolder : filesToScan) {
					final File folder = fileHolder.file.getParentFile();
					// Only bases whose parent directory exists are checked, and the first one that
					// exists but cannot be read makes the result true.
					if (folder.isDirectory() && folder.exists()) {
						final boolean exists = fileHolder.file.exists();
						final boolean readable = fileHolder.file.canRead();
						if (exists && !readable) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	public static ArrayList<ApplicationInfo> listMatchingApps(
			final Context context, final ArrayList<PatternHolder> forbiddenApps) {
		final List<ApplicationInfo> installedApps = SdkUtils.getInstalledApplications(context, 0);
		final ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		for (final ApplicationInfo packageInfo : installedApps) {
			for (final PatternHolder forbiddenApp : forbiddenApps) {
				// The break adds each app at most once, even when several patterns match its
				// package name.
				if (forbiddenApp.pattern.matcher(packageInfo.packageName).matches()) {
					apps.add(packageInfo);
					break;
				}
			}
		}
		return apps;
	}

	public static boolean isIgnorableError(final ScannerRuntimeException e) {
		return e.getErrorCode() == -19
				|| e.getErrorCode() == -4
				|| e.getErrorCode() == -47;
	}

	public final boolean scan(final boolean reportUsage) {
		boolean result = false;
		try {
			lock.lock();
			if (reportUsage) {
				UsageSenderRegistry.defaultSender.recordEvent(EventName.IsRootDetectorUsed,
						EncodedStrings.decode(""));
			}
			running = true;
			result = doScan();
		} finally {
			running = false;
			lock.unlock();
		}
		return result;
	}

	public abstract boolean doScan();
}
