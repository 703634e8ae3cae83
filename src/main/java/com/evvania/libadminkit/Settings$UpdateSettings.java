/*
 * Update and synchronization section: a sync period defaulting to 360, an updater source string
 * starting empty, roaming flags and a source type starting at false or 0, and three schedule
 * fields. Parameter names are string constants, and the schedule names are built as
 * UpdateScheduler plus a suffix. Hash input follows the shared pattern of a fresh HashBuffer
 * filled by AppUtils.collectParameters.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.Hashable;
import unnamed.HashBuffer;

public class Settings$UpdateSettings implements Serializable, Hashable {
    public static final transient String UPDATE_IN_ROAMING = "dwUpdaterRoamingMode";
    public static final transient String SYNC_PERIOD = "dwAKSyncPeriod";
    public static final transient String UPDATER_SRC = "UpdaterSource";
    public static final transient String SYNC_ROAMING_MODE = "dwAKSyncRoamingMode";
    public static final transient String SCHEDULE = "UpdateScheduler";
    public static final transient String UPDATE_SOURCE = "dwUpdateSourceType";

    @Parameter(name = SYNC_PERIOD)
    public int serverSyncPeriod = 360;

    @Parameter(name = UPDATER_SRC)
    public String updaterSrc = "";

    @Parameter(name = UPDATE_IN_ROAMING)
    public boolean allowInRoaming;

    @Parameter(name = SYNC_ROAMING_MODE)
    public boolean syncInRoaming;

    @Parameter(name = UPDATE_SOURCE)
    public int updaterSourceType;

    /**
     * For example, SCHEDULE + "dwTimeOfDay" is folded at compile time into
     * UpdateSchedulerdwTimeOfDay, which is a distinct key from ScanSettings'
     * ScanSchedulerdwTimeOfDay.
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
