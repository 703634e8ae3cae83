// Stand-in for the firmware verification of the cloud reputation service (KSN), which no registry serves: with no cloud to ask, every build is Unknown and no update is known.
package com.dorrarex.components.firmware;

import java.io.IOException;

public final class FirmwareVerification {
    public Result checkFirmware(String model, String incrementalVersion) throws IOException {
        if (model == null || incrementalVersion == null) {
            throw new IOException("No firmware identity to check");
        }
        return new Result(Verdict.Unknown, null);
    }
}
