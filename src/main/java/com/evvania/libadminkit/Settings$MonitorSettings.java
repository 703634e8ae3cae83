/*
 * The first three parameter names and defaults come from constants in Settings, so changing those
 * constants changes both the tagged names and the starting values here. The fourth field has its
 * own literal name and a default of 0. Hash input is built through a fresh HashBuffer, as in the
 * other tagged sections.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$MonitorSettings implements Serializable, Hashable {
    @Parameter(name = Settings.SCAN_RTS_MODE)
    public int rtsMode = Settings.SCAN_RTS_MODE_DEFAULT_VALUE;

    @Parameter(name = Settings.RTS_ADVANCED_MODE)
    public boolean advancedMode = Settings.RTS_ADVANCED_MODE_DEFAULT_VALUE;

    @Parameter(name = Settings.RTS_SCAN_EXE)
    public boolean scanExe = Settings.RTS_SCAN_EXE_DEFAULT_VALUE;

    /**
     * This key is separate from the dwVirusFoundAction key that ScanSettings uses for its field of
     * the same name.
     */
    @Parameter(name = "dwRTSVirusFoundAction")
    public int virusFoundAction = 0;

    @Override
    public byte[] serializeForHash() throws IOException {
        HashBuffer hashBuffer = new HashBuffer();
        AppUtils.collectParameters(this, hashBuffer);
        return AppUtils.serializeList(Collections.unmodifiableList(hashBuffer.items));
    }
}
