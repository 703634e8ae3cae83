/*
 * Holds, for one scanned object, the suspicious detections reported by the engine together with a
 * trusted flag and a cloud-error flag. ScannerImpl's HandleEvent resets and fills it, then reads
 * it at event 0 to decide whether to report. State lasts until reset.
 */
package com.norsavia.antivirus.impl;

import app.antivirus3.ThreatClassifier;
import com.dorrarex.components.utils.StringUtils;
import com.norsavia.antivirus.SuspiciousThreatType;

import java.util.ArrayList;
import java.util.List;

public class SuspiciousCache {
    private final List<Item> mItems = new ArrayList<Item>();
    private boolean mIsTrusted;
    private boolean mCloudCheckError = false;

    private final static String FILE_EXTENSION_APK = "apk";
    private final static String FILE_EXTENSION_DEX = "dex";

    /**
     * Lower-cased text after the last dot, e.g. "base.APK" gives "apk"; "file." and names without
     * a dot give an empty string.
     */
    private String getFileExtension(String fileName) {
        String result;
        if (StringUtils.isEmpty(fileName)) {
            result = "";
        } else {
            int index = fileName.lastIndexOf('.');

            if(index >= 0 && index != fileName.length() - 1) {
                result = fileName.substring(index + 1).toLowerCase();
            } else {
                result = "";
            }
        }

        return result;
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public void reset() {
        mItems.clear();
        mIsTrusted = false;
        mCloudCheckError = false;
    }

    /**
     * Names that ThreatClassifier cannot map to a suspicious type are not stored.
     */
    public void add(ThreatInfoImpl threatInfo, String virusName) {
        SuspiciousThreatType type = ThreatClassifier.mapSuspiciousType(virusName);
        if (type != null) {
            mItems.add(new Item(threatInfo, type));
        }
    }

    /**
     * Trust is set only by a clean result (0) on an isUdsTrusted apk or dex object, and once set
     * it stays until reset.
     */
    public void checkResult(ThreatInfoImpl threatInfo, int scanResult) {
        if (!mIsTrusted && scanResult == 0 && threatInfo.isUdsTrusted()) {
            final String fileName = getFileExtension(threatInfo.getObjectName());
            if (FILE_EXTENSION_APK.equals(fileName) || FILE_EXTENSION_DEX.equals(fileName)) {
                mIsTrusted = true;
            }
        }
    }

    public boolean isTrusted() {
        return mIsTrusted;
    }

    public void setCloudCheckError() {
        mCloudCheckError = true;
    }

    public boolean isCloudCheckError() {
        return mCloudCheckError;
    }

    /**
     * Returns the live list, not a copy, so reset also empties a list obtained earlier.
     */
    public List<Item> getItems() {
        return mItems;
    }

    public final static class Item {
        public final ThreatInfoImpl mThreatInfo;
        public final SuspiciousThreatType mSuspiciousThreatType;

        public Item(ThreatInfoImpl threatInfo, SuspiciousThreatType type) {
            mThreatInfo = threatInfo;
            mSuspiciousThreatType = type;
        }
    }
}
