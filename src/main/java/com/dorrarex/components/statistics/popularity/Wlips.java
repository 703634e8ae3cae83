/*
 * Collects many packages into one native statistics batch and sends it once. The constructor opens
 * the batch with prepareToSend, and each addApplication forwards hashes and flags to
 * addApplicationByMd5. sendAndRelease sends the batch, frees it and zeroes nativeStatsHandle;
 * after that, any add or send throws IllegalStateException. The static helpers hash an APK file,
 * or its classes.dex, with MD5 for the path-based addApplication.
 */
package com.dorrarex.components.statistics.popularity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Wlips {
	public final long nativeHandle;
	/**
	 * Nonzero while a batch is open, and 0 once it has been sent and freed. If prepareToSend
	 * returns 0, the object starts in the sent state and every add or send throws.
	 */
	public long nativeStatsHandle;
	
	public Wlips(long nativeHandle) {
		this.nativeHandle = nativeHandle;
		this.nativeStatsHandle = prepareToSend( nativeHandle );
	}

	public final void addApplication(byte[] wlipMd5, byte[] wlipSha1, 
		boolean isProtected, boolean UDS, boolean fromMarket,
		boolean googleSafeNetEnabled, long hideTimeInSec, String initiator) {
		
		if ( nativeStatsHandle == 0 ) {
			throw new IllegalStateException("Can't add application: Statistics has already been sent");
		}
		addApplicationByMd5( nativeStatsHandle, wlipMd5, wlipSha1, 
			isProtected, UDS, fromMarket, googleSafeNetEnabled, hideTimeInSec, initiator );
	}

	/** Adds an installed package by its APK path; a package whose hashes can't be read is skipped. */
	public final void addApplication(String apkPath) {
		// Both hashes are computed even when the first fails. A missing path gives null from both,
		// and then nothing is added.
		byte[] apkMd5 = getApkMd5(apkPath);
		byte[] dexMd5 = getDexMd5(apkPath);
		if (apkMd5 != null && dexMd5 != null) {
			addApplication(apkMd5, dexMd5);
		}
	}

	/** Adds a package known only by its APK and dex MD5. */
	public final void addApplication(byte[] apkMd5, byte[] dexMd5) {
		addApplication(apkMd5, dexMd5, false, false, false, false, 0, null);
	}

	/** @return whether the statistics were sent */
	public final boolean sendAndRelease() {
		if ( nativeStatsHandle == 0 ) {
			throw new IllegalStateException("Statistics has already been sent");
		} 
		
		// release runs after send whatever send returned. If send throws, release is skipped and
		// the handle stays set.
		boolean sent = send( nativeStatsHandle, nativeHandle );	
		release( nativeStatsHandle );
		
		nativeStatsHandle = 0;
		return sent;
	}
	
	@Override
	public final void finalize() throws Throwable {
		// A batch that was never sent is freed here and an IllegalStateException is thrown from
		// the finalizer; in that case super.finalize is not reached.
		if ( nativeStatsHandle != 0 ) {
			release( nativeStatsHandle );
			throw new IllegalStateException("Statistics has not been sent");
		}
		
		super.finalize();
	}
	
	
	private static native boolean addApplicationByMd5(long statsHandle, byte[] md5, byte[] sha1, 
		boolean isProtected, boolean UDS, boolean fromMarket,
		boolean googleSafeNetEnabled, long hideTimeInSec, String initiator);
	
	private static native long prepareToSend(long nativeHandle);
	private static native boolean send(long statsHandle, long nativeHandle);
	private static native void release(long nativeStatsHandle);

	/** The MD5 of the APK file, or null when it can't be read. */
	public static byte[] getApkMd5(String apkPath) {
		// isFile rejects null, missing paths and directories before any stream is opened.
		if (apkPath == null || !new File(apkPath).isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(apkPath)) {
			return md5(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** The MD5 of the APK's classes.dex, or null when it has none or can't be read. */
	public static byte[] getDexMd5(String apkPath) {
		if (apkPath == null || !new File(apkPath).isFile()) {
			return null;
		}
		// Only the entry named exactly classes.dex is hashed. A file that is not a zip makes
		// ZipFile throw a ZipException, which is an IOException, so the result is null.
		try (ZipFile zip = new ZipFile(apkPath)) {
			ZipEntry dex = zip.getEntry("classes.dex");
			if (dex == null) {
				return null;
			}
			try (InputStream in = zip.getInputStream(dex)) {
				return md5(in);
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] md5(InputStream in) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Reads in 8192-byte blocks, so a large APK is hashed without being loaded whole;
			// digest then returns the 16-byte MD5.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5, so this branch only turns the checked
			// exception into the IOException that callers already map to null.
			throw new IOException(e);
		}
	}
}
