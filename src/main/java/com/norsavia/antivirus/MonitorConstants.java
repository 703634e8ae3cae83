package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * These constants are intended for event handling during runtime protection.
 */

@PublicAPI
public final class MonitorConstants {

    // Clean modes

    /**
     * Delete a file which contains a threat.
     */
    public static final int DELETE_AND_LOG = 1;
    /**
     * Ignore threat detection in the file.
     */
    public static final int LOG_ONLY = 2;

    // Scan modes

    /**
     * Check all files.
     */
    public static final int ALL_FILES = 0;

    /**
     * Check executable files only.
     */
    public static final int EXECUTABLES_ONLY = 1;

    /**
     * Check archives.
     */
    public static final int ARCHIVED = 2;

    /**
     * Enable the signature engine.
     */
    public static final int SIGNATURE_ENGINE_ENABLED = 8;

    /**
     * Check executable files in archives only.
     */
    public static final int ARCHIVED_ONLYEXECUTABLE = 4;

    /**
     * Scan mode.
     * Allow UDS, w/o attributes from report
     * @see MonitorConstants
     */
    public static final int ALLOW_UDS =  16;

    /**
     * Scan mode.
     * Scan UDS only
     * @see MonitorConstants
     */
    public static final int ONLY_UDS =  32;

    /**
     * Scan modes.
     * Max detects. Detect suspicious objects also.
     * @see MonitorConstants
     */
    public static final int DETECT_SUSPICIOUS =  128;

    /**
     * Scan modes.
     * Skip Riskware and Adware detection.
     * @see MonitorConstants
     */
    public static final int SKIP_RISKWARE_ADWARE = 64;

    /**
     * Scan modes here are bit flags combined with OR, and ALL_FILES is 0, the absence of filter
     * flags. For example, archives plus the signature engine is 2 | 8 = 10. Clean modes are single
     * values.
     */
    private MonitorConstants() {
        // Throwing also stops reflective construction.
        throw new AssertionError();
    }
}
