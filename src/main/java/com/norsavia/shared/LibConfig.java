/*
 * Loads the native service library once per process, then passes native code the library names and
 * a directory for signal handling. loadLibraries tries each name in serviceNames through a
 * Callback until one loads, and sets the shared loaded flag only after both steps succeed.
 */
package com.norsavia.shared;

import app.profile.ProfileOwnerLockerPreferences;

import app.storage.AppComponentHelper;

import android.text.TextUtils;

import java.io.File;

import storage3.Callback;
import storage3.ServicesLibFilter;

public abstract class LibConfig {
	public static boolean loaded;
	public static final String[] serviceNames = new String[] { "app_services", "wh_services", "rss_services", "klt_services" };

	public static synchronized void loadLibraries(String packageLibDirectory, String signalHandlerLibrariesDir, boolean hasLibDir) {
		if (!loaded) {
			Callback librariesLoader = TextUtils.isEmpty(packageLibDirectory) ? new AppComponentHelper(24) : new ProfileOwnerLockerPreferences(packageLibDirectory, hasLibDir);
			UnsatisfiedLinkError error = null;
			String[] libraries = serviceNames;

			int libsCount = libraries.length;
			// Stops at the first name that loads; if app_services throws and wh_services loads,
			// error is reset to null and the remaining names are skipped.
			for (int i = 0; i < libsCount; i++) {
				String libName = libraries[i];
				try {
					librariesLoader.report(libName);
					error = null;
					break;
				} catch (UnsatisfiedLinkError err) {
					error = err;
				}
			}

			// error is non-null here only when every name failed; the last failure is thrown and
			// loaded stays false, so a later call tries again.
			if (error != null)
				throw error;

			String[] serviceLibNames = new String[] { "libapp_services.so", "librss_services.so" };
			if (hasLibDir) {
				String servicesDirectory = "";
				File[] fileList = (new File(packageLibDirectory)).listFiles(new ServicesLibFilter());
				// Takes the first entry accepted by ServicesLibFilter, or keeps the empty path
				// when nothing matches or the directory cannot be listed.
				if (fileList != null && fileList.length != 0)
					servicesDirectory = fileList[0].getAbsolutePath();
				initializeSignalHandler(signalHandlerLibrariesDir, serviceLibNames, servicesDirectory);
			} else {
				initializeSignalHandler(signalHandlerLibrariesDir, serviceLibNames, signalHandlerLibrariesDir);
			}

			loaded = true;
		}
	}

	private native static void initializeSignalHandler(String signalHandlerLibrariesDir, String[] serviceLibNames, String servicesDirectory);
}
