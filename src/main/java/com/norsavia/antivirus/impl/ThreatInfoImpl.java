package com.norsavia.antivirus.impl;

import android.content.Context;

import com.norsavia.antivirus.ThreatInfo;

/**
 * Threat information for a file object. The cloud flag says the verdict came from the cloud (UDS)
 * reputation service rather than from the local bases.
 */
public class ThreatInfoImpl implements ThreatInfo {
    private final String mVirusName;
    private final String mObjectName;
    private final String mFileFullPath;
    private final boolean mUdsVerdict;
    private volatile boolean mCloudCheckFailed;

    public ThreatInfoImpl(String virusName, String objectName, String fileFullPath) {
        this(virusName, objectName, fileFullPath, false);
    }

    public ThreatInfoImpl(String virusName, String objectName, String fileFullPath, boolean udsVerdict) {
        mVirusName = virusName;
        mObjectName = objectName;
        mFileFullPath = fileFullPath;
        mUdsVerdict = udsVerdict;
    }

    @Override
    public String getVirusName() {
        return mVirusName;
    }

    @Override
    public String getObjectName() {
        return mObjectName;
    }

    @Override
    public String getFileFullPath() {
        return mFileFullPath;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean isApplication() {
        return false;
    }

    @Override
    public boolean isDeviceAdminThreat(Context context) {
        return false;
    }

    /**
     * Whether the verdict for this object was given by the cloud reputation service.
     */
    public boolean isUdsTrusted() {
        return mUdsVerdict;
    }

    /**
     * Marks that the cloud could not be asked about this object, so its verdict rests on the
     * local bases alone.
     */
    public void setCloudCheckFailed() {
        mCloudCheckFailed = true;
    }

    public boolean isCloudCheckFailed() {
        return mCloudCheckFailed;
    }

    @Override
    public String toString() {
        return "ThreatInfo{" + mVirusName + ", " + mFileFullPath + '}';
    }
}
