package com.norsavia.firmware;

import android.text.TextUtils;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Object which holds firmware checking result
 */
@PublicAPI
public class FirmwareCheckResult {

    /**
     * @exclude
     */
    private FirmwareCheckVerdict mVerdict;
    /**
     * @exclude
     */
    private String mUpdateIncrementalBuildNum;

    /**
     * @exclude
     */
    FirmwareCheckResult(FirmwareCheckVerdict verdict, String updateVersion) {
        // Both values are stored as given; null is not replaced.
        mVerdict = verdict;
        mUpdateIncrementalBuildNum = updateVersion;
    }

    /**
     * Version of update for current device; it will be empty if there is no update for current device
     */
    public String getUpdateVersion() {
        return mUpdateIncrementalBuildNum;
    }

    /**
     * Firmware check verdict
     * @see FirmwareCheckVerdict
     */
    public FirmwareCheckVerdict getVerdict() {
        return mVerdict;
    }

    /**
     * Boolean status informing if there is update for current device
     */
    public boolean isUpdateAvalable() {
        // True when the build number is neither null nor empty, so a null update version reads the
        // same as "no update".
        return !TextUtils.isEmpty(mUpdateIncrementalBuildNum);
    }

}
