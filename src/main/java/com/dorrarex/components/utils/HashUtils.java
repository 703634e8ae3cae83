package com.dorrarex.components.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

	public HashUtils() {
		super();
	}

	public final static int SEED = 23;
	public final static int ODD_PRIME_NUMBER = 37;

	private static int firstTerm(int aSeed) {
		return ODD_PRIME_NUMBER * aSeed;
	}

	/**
	 * One step of the 37 * seed + value scheme. Chain calls starting from SEED to combine several
	 * fields, e.g. hash(23, 5) = 851 + 5 = 856. int overflow wraps silently.
	 */
	public static int hash(int aSeed, int aInt) {
		return firstTerm(aSeed) + aInt;
	}

	public static final byte[] hash(byte[] data, String hashAlgorithm) {
		try {
			MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
			return md.digest(data);
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates hash of given string 
	 * 
	 * @param str String in default (platform) character coding
	 * @param hashAlgorithm Name of the {@link MessageDigest} algorithm.
	 * @return Digest bytes.
	 */
	public static final byte[] hash(String str, String hashAlgorithm) {
		// The default charset is used, so non-ASCII strings can hash differently on devices with
		// different defaults.
		byte[] data = str.getBytes(Charset.defaultCharset());
		return hash(data, hashAlgorithm);
	}
}
