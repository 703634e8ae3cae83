package org.eltarix.transaction;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;


import app.antivirus3.CryptoKey;

/**
 * Implementation of a transaction identifier, which identifies a SCEP
 * transaction.
 * <p>
 * Transaction identifiers should be different for each transaction. It is up to
 * the caller to ensure this is the case.
 * 
 */
public final class TransactionId implements Serializable, Comparable<TransactionId> {

	private static final long serialVersionUID = -5248125945726721520L;
	public static final AtomicLong nextId = new AtomicLong();
	private final byte[] mId;

	private TransactionId() {
		try {
			this.mId = Long.toHexString(nextId.getAndIncrement()).getBytes(kotlin.text.Charsets.US_ASCII.name());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public TransactionId(final byte[] id) {
		this.mId = Arrays.copyOf(id, id.length);
	}

	/**
	 * Creates a TransactionId from the encoded digest of a key.
	 */
	public TransactionId(final PublicKey key, final String algorithm) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		byte[] digest = md.digest(key.getEncoded());
		mId = CryptoKey.encode(digest.length, digest);
	}

	/**
	 * Returns a transaction identifier that is unique for this instance of the
	 * VM, by maintaining and incrementing internal state.
	 * 
	 * @return an transaction identifier.
	 * @see java.util.concurrent.atomic.AtomicLong
	 */
	public static TransactionId createTransactionId() {
		return new TransactionId();
	}

	/**
	 * Returns a transaction identifier that is derived from the digest of the
	 * public key's encoded format.
	 * 
	 * @param key
	 *            the public key.
	 * @param algorithm
	 *            the digest algorithm.
	 * @return a transaction identifier.
	 */
	public static TransactionId createTransactionId(final PublicKey key, final String algorithm) {
		return new TransactionId(key, algorithm);
	}

	@Override
	public String toString() {
		try {
			return new String(mId, kotlin.text.Charsets.US_ASCII.name());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(mId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TransactionId other = (TransactionId) obj;
		return Arrays.equals(mId, other.mId);
	}

	@Override
	public int compareTo(final TransactionId id) {
		for (int x = 0, y = 0; x < this.mId.length && y < id.mId.length;) {
			int a = this.mId[x] & 0xff;
			int b = id.mId[y] & 0xff;
			if (a != b) {
				return a - b;
			}
			x++;
			y++;
		}
		return mId.length - id.mId.length;
	}
}
