package com.norsavia.securesms;

import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.Arrays;

@PublicAPI
public final class SmsInfo {
	/**
	 * Protected constructor to be called by SDK.
	 */
	protected SmsInfo(long smsDateTime, String smsPhoneNumber, String smsBody, boolean incomingSms) {
		this.mSmsDateTime = smsDateTime;
		this.mSmsPhoneNumber = smsPhoneNumber;
		this.mSmsBody = smsBody;
		this.mIncomingSms = incomingSms;
		mData = null;
	}

	/**
	 * Protected constructor to be called by SDK.
	 */
	protected SmsInfo(long smsDateTime, String smsPhoneNumber, String smsBody, boolean incomingSms, byte[] data) {
		this.mSmsDateTime = smsDateTime;
		this.mSmsPhoneNumber = smsPhoneNumber;
		this.mSmsBody = smsBody;
		this.mIncomingSms = incomingSms;
		// Copies the array so later changes to the caller's array do not affect this object.
		mData = (data != null) ? Arrays.copyOf(data, data.length) : null;
	}

	@Override
	public boolean equals(Object o) {
		if ((o != null) && (o instanceof SmsInfo)) {
			SmsInfo smsInfo = (SmsInfo) o;
			// Dates closer than TIME_EPS count as equal, so 1000 and 9999 match. The data array is
			// not compared.
			return (Math.abs(smsInfo.mSmsDateTime - mSmsDateTime) < TIME_EPS)
					&& smsInfo.mSmsPhoneNumber.equals(mSmsPhoneNumber)
					&& smsInfo.mSmsBody.equals(mSmsBody)
					&& (smsInfo.mIncomingSms == mIncomingSms);
		}
		return false;
	}

    public byte[] getData() {
        // Returns the internal array, not a copy.
        return mData;
    }

    /**
	 * Returns the body of this sms.
	 */
	public String getSmsBody() {
		return mSmsBody;
	}

	/**
	 * Returns the date and time of this sms.
	 */
	public long getSmsDateTime() {
		return mSmsDateTime;
	}

	/**
	 * Returns the phone number of this sms.
	 */
	public String getSmsPhoneNumber() {
		return mSmsPhoneNumber;
	}

	@Override
	public int hashCode() {
		int hash = 23;
		hash = HashUtils.hash(hash, mSmsPhoneNumber.hashCode());
		// Time contributes a constant, since dates closer than TIME_EPS compare equal across any bucket.
		hash = HashUtils.hash(hash, 0);
		hash = HashUtils.hash(hash, mSmsBody.hashCode());
		hash = HashUtils.hash(hash, mIncomingSms ? 1 : 0);
		return hash;
	}

	/**
	 * Returns whether this sms is incoming.
	 */
	public boolean isIncoming() {
		return mIncomingSms;
	}

	private final long mSmsDateTime;
	private final String mSmsPhoneNumber;
	private final String mSmsBody;
	private final boolean mIncomingSms;
    /**
     * Equality tolerance for dates, in the same unit as mSmsDateTime.
     */
    private static final int TIME_EPS = 10000;
    private final byte[] mData;
}
