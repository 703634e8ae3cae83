/*
 * Asks the library verifier about this device's model name and incremental build number, then maps
 * the library result and verdict onto the public result and verdict types.
 */
package com.norsavia.firmware;

import android.os.Build;

import com.dorrarex.components.firmware.FirmwareVerification;
import com.dorrarex.components.firmware.Result;
import com.dorrarex.components.firmware.Verdict;

import java.io.IOException;

/**
 * @exclude
 */
class FirmwareCheckerImpl {

    private final FirmwareVerification mChecker = new FirmwareVerification();

    private FirmwareCheckResult convertResult(Result result) {
        FirmwareCheckVerdict verdict = convertVerdict(result.getVerdict());
        // The update number is passed through unchanged, so an empty or null value makes the
        // public result report that no update is available.
        return new FirmwareCheckResult(verdict, result.getUpdateIncrementalNumber());
    }

    private FirmwareCheckVerdict convertVerdict(Verdict verdict) {
        switch (verdict) {
        case Good:
            return FirmwareCheckVerdict.Trusted;
        case Bad:
            return FirmwareCheckVerdict.Untrusted;
        case Unknown:
            return FirmwareCheckVerdict.Unknown;
        default:
            throw new IllegalArgumentException("Unsupported Verdict type: " + verdict);
        }
    }

    /**
     * IOException from the library call propagates unchanged to the public wrapper.
     */
    FirmwareCheckResult checkFirmware() throws IOException {
        return convertResult(mChecker.checkFirmware(Build.MODEL, Build.VERSION.INCREMENTAL));
    }
}
