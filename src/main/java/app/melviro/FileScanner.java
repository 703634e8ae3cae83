package app.melviro;

import android.content.pm.ApplicationInfo;

import app.antivirus.StatefulPayload;
import app.antivirus3.PatternHolder;
import app.sdk.FilePopularityConfig;
import app.sdk.SdkFacade;
import app.storage.EncodedStrings;

import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.antivirus.impl.a_2;
import com.norsavia.antivirus.impl.f_2;
import com.norsavia.antivirus.impl.i_2;
import com.norsavia.impl.NorsaViaImpl;

import java.io.File;
import java.util.ArrayList;

public final class FileScanner extends RootCheck {

	public volatile i_2 scanSession;

	@Override
	public boolean doScan() {

		if (scanSession == null) {
			synchronized (this) {
				if (scanSession == null) {
					final a_2 antivirus = a_2.j();
					if (!SdkFacade.initialized) {
						throw new IllegalStateException(EncodedStrings.decode(""));
					}
					if (running) {
						scanSession = antivirus.f();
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
					if (scanSession.i().a) {
						return true;
					}
					if (!running) {
						return false;
					}
				}

				final ArrayList<f_2> filesToScan = new ArrayList<f_2>();
				final ArrayList<PatternHolder> forbiddenApps = new ArrayList<PatternHolder>();
				if (!BasesStorage.b().a(filesToScan, forbiddenApps)) {
					return false;
				}

				for (final f_2 file : filesToScan) {
					if (!running) {
						return false;
					}
					final File item = new File(file.b);
					if (!item.exists()) {
						continue;
					}
					switch (file.a) {
						case File:
							scanSession.e(file.b, scanFlags, 2, receiver, false);
							break;
						case Folder: {
							final String[] systemFiles = file.c == null ? null :
									file.c.toArray(new String[file.c.size()]);
							scanSession.f(file.b, scanFlags, receiver, systemFiles, false);
						} break;
						default:
							throw new IllegalStateException(EncodedStrings.decode("") +
									file.a.toString());
					}
					if (receiver.flag) {
						return true;
					}
				}
				if (!running) {
					return false;
				}
				for (final ApplicationInfo application :
						listMatchingApps(NorsaViaImpl.a().f, forbiddenApps)) {
					if (!running) {
						return false;
					}
					scanSession.g(application, receiver, false, scanFlags, false);
					if (receiver.flag) {
						return true;
					}
				}
				return false;
			}
			return true;
		} catch (final ScannerRuntimeException e) {
			if (!isIgnorableError(e)) {
				throw e;
			}
			return false;
		}
	}
}
