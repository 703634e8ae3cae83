/*
 * Scanning section whose parameter names are kept as string constants, so the same text serves
 * both the annotations and other code. Most scan flags default to true and the virus action to 0.
 * The three schedule fields start at the int default of 0. Hash input is gathered through a fresh
 * HashBuffer and serialized as a read-only list.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$ScanSettings implements Serializable, Hashable {
    public static final transient String SCHEDULE = "ScanScheduler";
    public static final transient String SCAN_EXECUTABLES = "dwScanExe";
    public static final transient String VIRUS_FOUND_ACTION = "dwVirusFoundAction";
    public static final transient String SCAN_ARCHIVES = "dwScanArchives";
    public static final transient String TRY_DESINFECT = "dwTryDesinfect";
    public static final transient String DETECT_ADWARE_RISKWARE = "dwDetectAdwareRiskware";
    public static final transient String CLOUD_SCAN = "dwAllowUds";

    @Parameter(name = SCAN_EXECUTABLES)
    public boolean scanExe = true;
    @Parameter(name = VIRUS_FOUND_ACTION)
    public int virusFoundAction = 0;
    @Parameter(name = SCAN_ARCHIVES)
    public boolean scanArchives = true;
    @Parameter(name = TRY_DESINFECT)
    public boolean tryDesinfect = true;

    @Parameter(name = DETECT_ADWARE_RISKWARE)
    public boolean detectAdwareRiskware = true;

    @Parameter(name = CLOUD_SCAN)
    public boolean cloudScan = true;

    /**
     * The name is a constant concatenation that gives ScanSchedulerdwSchedulerType. The
     * time-of-day and day-of-week fields below use the same prefix.
     */
    @Parameter(name = SCHEDULE + "dwSchedulerType")
    public int scheduleMode;

    @Parameter(name = SCHEDULE + "dwTimeOfDay")
    public int scheduleTime;

    @Parameter(name = SCHEDULE + "dwDayOfWeek")
    public int scheduleDayOfWeek;

    @Override
    public byte[] serializeForHash() throws IOException {
        HashBuffer hashBuffer = new HashBuffer();
        AppUtils.collectParameters(this, hashBuffer);
        return AppUtils.serializeList(Collections.unmodifiableList(hashBuffer.items));
    }
}
