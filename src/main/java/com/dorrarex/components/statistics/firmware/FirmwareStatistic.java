/*
 * A plain data holder for firmware and device description fields, kept as raw byte arrays and
 * flags in public fields that callers fill and read directly. Tri-state settings are stored as one
 * byte each through booleanToByte, and the license is stored as the numeric id of a License value.
 */
package com.dorrarex.components.statistics.firmware;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public class FirmwareStatistic {
    public byte[] mDisplay;
    public byte[] mIncremental;
    public byte[] mRelease;
    public byte[] mFingerprint;
    public byte[] mManufacturer;
    public byte[] mModel;
    public byte[] mProduct;
    public byte[] mDeviceName;
    public byte[] mId;
    public byte[] mType;
    public byte[] mCodename;
    public boolean mIsRooted;
    public boolean mIsBasesAvailable;

    public byte mLicense;
    /**
     * Each of these four bytes holds booleanToByte's result, and a new object starts them at 0, so
     * a setting that is never set reads the same as one set to null.
     */
    public byte mThirdSources;
    public byte mVerifyapps;
    public byte mVerifyappsAdb;
    public byte mVerifyappsNew;

    public void setLicense(License license) {
        // A null argument stores the id of License.Unknown, so after setLicense has run mLicense
        // holds an id taken from a License value.
        if (license == null) {
            license = License.Unknown;
        }
        mLicense = license.getId();
    }

    // null -> 0, true -> 1, false -> -1
    public static byte booleanToByte(Boolean b) {
        byte result;
        if (b == null) {
            result = 0;
        } else {
            result = (Boolean) b ? (byte)1 : (byte)-1;
        }
        return result;
    }

    public void setThirdSources(Boolean b) {
        mThirdSources = booleanToByte(b);
    }

    public void setVerifyapps(Boolean b) {
        mVerifyapps = booleanToByte(b);
    }

    public void setVerifyappsAdb(Boolean b) {
        mVerifyappsAdb = booleanToByte(b);
    }

    public void setVerifyappsNew(Boolean b) {
        mVerifyappsNew = booleanToByte(b);
    }
}
