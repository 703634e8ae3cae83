package com.dorrarex.components.utils;

import android.content.Context;

import com.dorrarex.components.io.Streams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static helpers that extract AndroidManifest.xml from an APK into the cache directory and pass it
 * to native code, which looks up the DATA_SMS_RECEIVED ports.
 */
public class AndroidManifestImpl {

	private AndroidManifestImpl() {
		super();
	}

	private static final String ANDROID_MANIFEST_NAME = "AndroidManifest.xml";

	/**
	 * Parses "AndroidManifest.xml" and returns a list of ports on which
	 * {@code DATA_SMS_RECEIVED} is registered.
	 * 
	 * @param context
	 *            Application context.
	 * @param apkPath
	 *            Path to an APK file.
	 * @return A list of the ports of {@code DATA_SMS_RECEIVED} if any, empty list
	 *         if none or cannot find.
	 */
	public static List<Integer> findPortsOfDataSmsReceiver(Context context, String apkPath) throws IOException {
		List<Integer> ports = new ArrayList<Integer>(1);
		String[] arrays = getPortsOfDataSmsReceiver(context, apkPath);
		if (arrays != null) {
			for (String port : arrays) {
				try {
					// Entries that are not decimal integers are skipped, so the list holds only
					// parsable ports. A null array from native code gives an empty list.
					int num = Integer.parseInt(port);
					ports.add(num);
				} catch (NumberFormatException e) {
					// ignore: meaningless port
				}
			}
		}
		return ports;
	}

	/**
	 * Parses "AndroidManifest.xml" and returns an array of ports on which
	 * {@code DATA_SMS_RECEIVED} is registered.
	 * 
	 * @param context
	 *            Application context.
	 * @param apkPath
	 *            Path to an APK file.
	 * @return A array of the ports of {@code DATA_SMS_RECEIVED} if any, null if
	 *         none or cannot find.
	 */
	public static String[] getPortsOfDataSmsReceiver(Context context, String apkPath) throws IOException {
		String[] ports = null;
		File apk = new File(apkPath);
		// A missing APK yields null without opening the zip or touching the cache directory.
		if (apk.exists()) {
			File manifest = null;
			try {
				manifest = unZipAndroidManifest(context, apk);
				if (manifest != null) {
					ports = getPortsOfDataSmsReceiver(manifest.getAbsolutePath());
				}
			} finally {
				if (manifest != null) {
					manifest.delete();
				}
			}
		}
		return ports;
	}

	private static File unZipAndroidManifest(Context context, File apk) throws IOException {
		// now unzip AndroidManifest.xml from apk into the cache folder
		OutputStream os = null;
		InputStream is = null;
		File manifest = null;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(apk);
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry zipEntry = enumeration.nextElement();
				// Only an entry named exactly AndroidManifest.xml at the archive root matches. If
				// there is none, null is returned.
				if (zipEntry != null && ANDROID_MANIFEST_NAME.equals(zipEntry.getName())) {
					// found AndroidManifest.xml, so extract it
					manifest = new File(context.getCacheDir(), zipEntry.getName());
					// Every call writes to the same cache path, so a leftover copy is removed
					// before writing.
					manifest.delete();
					is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
					os = new BufferedOutputStream(new FileOutputStream(manifest));
					Streams.copy(is, os);
					break;
				}
			}
		} finally {
			// Output is closed first, which flushes the buffered copy before the file is handed to
			// native code. Stream close failures are swallowed; only zipFile.close() can throw
			// here.
			SharedUtils.close(os);
			SharedUtils.close(is);
			if (zipFile != null) {
				zipFile.close();
			}
		}
		return manifest;
	}

	/**
	 * Parses "AndroidManifest.xml" and returns an array of ports on which
	 * {@code DATA_SMS_RECEIVED} is registered.
	 * 
	 * This is a native implementation approach.
	 * 
	 * @param manifestFilePath
	 *            Full path to unzipped "AndroidManifest.xml" file.
	 * @return A array of the ports of {@code DATA_SMS_RECEIVED} if any, null if
	 *         none or cannot find.
	 */
	private native static String[] getPortsOfDataSmsReceiver(String manifestFilePath);

}
