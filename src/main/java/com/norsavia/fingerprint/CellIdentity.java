/*
 * Captures the serving cell's identity from a TelephonyManager cell location plus its network
 * operator string, and exposes it as numeric fields, CGI and LAI strings, a validity check and
 * value equality. Every numeric field starts at -1 and the phone type at 0, and only the
 * two-argument constructor overwrites them.
 */
package com.norsavia.fingerprint;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.util.Locale;

@NotObfuscated
public class CellIdentity {

	/**
	 * Sentinel for any field that could not be read; isValid compares all four numeric fields
	 * against it.
	 */
	private static final int UNKNOWN = -1;

	private int mPhoneType = 0;

	private int mMcc = UNKNOWN;
	private int mMnc = UNKNOWN;
	private int mLac = UNKNOWN;
	private int mCid = UNKNOWN;

	CellIdentity() {
	}

	/**
	 * Only GSM and CDMA locations set the phone type, cell and area fields; any other subclass
	 * keeps phone type 0 and -1 there.
	 */
	CellIdentity(CellLocation location, String networkOperator) {
		// location type determines mPhoneType, mCid and mLac values
		if (location instanceof GsmCellLocation) {
			GsmCellLocation loc = (GsmCellLocation) location;

			mPhoneType = TelephonyManager.PHONE_TYPE_GSM;
			mCid = loc.getCid();
			mLac = loc.getLac();

		} else if (location instanceof CdmaCellLocation) {
			CdmaCellLocation loc = (CdmaCellLocation) location;

			mPhoneType = TelephonyManager.PHONE_TYPE_CDMA;
			// For CDMA the base station id stands in for the cell id and the system id stands in
			// for the area code.
			mCid = loc.getBaseStationId();
			mLac = loc.getSystemId();
		}

		// retrieve mMcc and mMnc values
		if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() > 4) {
			mMcc = Integer.parseInt(networkOperator.substring(0, 3));
			mMnc = Integer.parseInt(networkOperator.substring(3));
		}
	}

	/**
	 * A null cell location yields an all-unknown instance with phone type 0, for which isValid is
	 * false.
	 */
	public static CellIdentity newInstance(TelephonyManager manager) {
		CellLocation cell = manager.getCellLocation();
		if (cell != null)
			return new CellIdentity(cell, manager.getNetworkOperator());
		else
			return new CellIdentity();
	}

	/**
	 * Gets the CGI(GSM) or BSID(CDMA) as a String
	 * 
	 * @return stringValue the string representation of currentCellIdentity
	 */
	public String asCGI() {
		String stringValue;
		switch (mPhoneType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			// Decimals are joined with no separators, so MCC 310, MNC 260, LAC 1234 and CID 5678
			// give "31026012345678".
			stringValue = String.format(Locale.getDefault(), "%d%d%d%d", mMcc,
					mMnc, mLac, mCid);
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			// Appends the cell id as at least four uppercase hex digits to the LAI, so CID 255
			// adds "00FF".
			stringValue = String.format(Locale.getDefault(), "%s%04X",
					asLAI(), mCid);
			break;
		default:
			// Reached for phone type 0, that is, the no-argument constructor or an unsupported
			// location type.
			stringValue = "<not supported>";
			break;
		}
		return stringValue;
	}

	/**
	 * Gets the LAI as a String
	 * 
	 * @return stringValue the string representation of currentCellIdentity
	 */
	public String asLAI() {
		// The area code is in hex, so MCC 310, MNC 260, LAC 1234 give "31026004D2"; an unknown LAC
		// of -1 prints as "FFFFFFFF".
		return String.format(Locale.getDefault(), "%d%d%04X", mMcc, mMnc, mLac);
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // All five fields must match, and these are the same five fields that hashCode folds,
        // which keeps equal objects hashing equally.
        if ( !(o instanceof CellIdentity) ) return false;

        CellIdentity that = (CellIdentity) o;

        if (mCid != that.mCid) return false;
        if (mLac != that.mLac) return false;
        if (mMcc != that.mMcc) return false;
        if (mMnc != that.mMnc) return false;
        if (mPhoneType != that.mPhoneType) return false;

        return true;
    }

    public int getCid() {
		return mCid;
	}

	public int getLac() {
		return mLac;
	}

	public int getMcc() {
		return mMcc;
	}

	public int getMnc() {
		return mMnc;
	}

	/**
	 * Gets the phone type.
	 * 
	 * @return the phone type. Possible values:
	 * <ul>
	 * 	<li>1 - GSM
	 * 	<li>2 - CDMA
	 *  <li>0 - unspecified
	 * </ul>
	 */
	public int getPhoneType() {
		return mPhoneType;
	}

    @Override
    public int hashCode() {
        // Seeds with the cell id plus 31 and multiplies by 31 per field; int arithmetic wraps
        // silently on overflow.
        int result = (int) (mCid + 31 );
        result = result * 31 + mLac;
        result = result * 31 + mMcc;
        result = result * 31 + mMnc;
        result = result * 31 + mPhoneType;
        return result;
    }

    public boolean isValid() {
		// Phone type is not checked, so a CDMA cell with all four numbers read also counts as
		// valid.
		return mMcc != UNKNOWN && mMnc != UNKNOWN && mLac != UNKNOWN
				&& mCid != UNKNOWN;
	}
	@Override
	public String toString() {
		// The phone type is omitted from this text form.
		final StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("MMC=").append(mMcc).append(" MNC=").append(mMnc);
		sb.append(", LAC=").append(mLac).append(", CID=").append(mCid);
		sb.append("}");
		return sb.toString();
	}

}
