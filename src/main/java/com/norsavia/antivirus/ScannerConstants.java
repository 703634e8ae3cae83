package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Constants used by the Scanner class to reflect status of scanning.
 */
@PublicAPI
public final class ScannerConstants
{

    /**
     * Object does not contain a threat.
     */
    public static final int SCAN_RESULT_CLEAN = 0;

    /**
     * Threats found.
     */
    public static final int SCAN_RESULT_INFECTED = 1;

    /**
     * Object cannot be scanned. For example, this status is returned
     * when no threats are found in the
     * archive, and some files in it cannot be unarchived or decrypted.
     */
    public static final int SCAN_RESULT_NONSCANNED = 2;

    /**
     * Do not clean detected objects.
     */
    public static final int CLEAN_MODE_DONOTCLEAN = 2;

    /**
     * Clean detected objects.
     */
    public static final int CLEAN_MODE_CLEAN = 5;

    /**
     * The object has been scanned and cleaned.
     */
    public static final int SCAN_RESULT_DISINFECTED = 5;

    /**
     * A scan error.
     */
    public static final int SCAN_RESULT_FAILURE = 3;

    /**
     * The object was skipped (e.g. when it was specified as
     * an antivirus-excluded object).
     */
    public static final int SCAN_RESULT_SKIPPED = 4;

    /**
     * The passed object is not suitable for scanning (for example,
     * a directory has been passed to
     * <code>scan()</code> method).
     */
    public static final int SCAN_RESULT_INVALID_DATA = 7;

    /**
     * Access to the object was denied.
     */
    public static final int SCAN_RESULT_ACCESSDENIED = 8;

    /**
     * The scanning was cancelled
     * (e.g. when the {@link ScannerEventListener}<code>.onScanEvent</code> handler returned
     * {@link #EVENT_RESULT_CANCEL_ALL} or
     * {@link #EVENT_RESULT_CANCEL_OBJECT}).
     */
    public static final int SCAN_RESULT_CANCELED = 6;

    /**
     * Event fired when a scan is starting.
     */
    public static final int EVENT_BEGIN = 5;

    /**
     * The event is fired when event <code>DETECT</code>
     * had been previously fired for this object, and this object has been cleaned.
     */
    public static final int EVENT_CLEANED = 10;

    /**
     * The event is fired when a detected object could not be cleaned.
     */
    public static final int EVENT_CLEANFAILED = 3;

    /**
     * The event is fired when a threat is detected.
     */
    public static final int EVENT_DETECT = 1;

    /**
     * The event is fired during scanning to report progress.
     */
    public static final int EVENT_INPROGRESS = 9;

    /**
     * The event is fired with the scan result of an object.
     */
    public static final int EVENT_RESULT = 2;

    /**
     * The event is fired when a scan of the next individual object is finished.
     * It contains the number of threats and (<code>info</code> parameter) some
     * total information on the scan of this object.
     */
    public static final int EVENT_OBJECT_RESULT = 0;

    /**
     * Event handler result: continue processing.
     */
    public static final int EVENT_RESULT_OK = 0;

    /**
     * Event handler result: cancel processing of the current object.
     */
    public static final int EVENT_RESULT_CANCEL_OBJECT = 1;

    /**
     * Event handler result: cancel the whole scanning.
     */
    public static final int EVENT_RESULT_CANCEL_ALL = 2;

    /**
     * turn on signature engine
     * */
    public static final int    SCAN_MODE_SIGNATURE_ENGINE_ENABLED      = 8192;       // /< turn on signature engine

    /**
     * deep scan enabled
     * */
    public static final int    SCAN_MODE_DEEP_SCAN_ENABLED             = 16384;       // /< deep scan enabled


    /**
     * Allow UDS, w/o attributes from report
     * @see ScannerConstants
     */
    public static final int    SCAN_MODE_ALLOW_UDS             = 512;

    /**
     * Scan mode.
     * Scan archives.
     */
    public static final int    SCAN_MODE_ARCHIVED                      = 2;

    /**
     * Scan mode.
     * Scan executable files in archives only.
     */
    public static final int    SCAN_MODE_ARCHIVED_ONLYEXECUTABLE       = 256;

    /**
     * Scan mode.
     * Scan executable files only.
     */
    public static final int    SCAN_MODE_ONLYEXECUTABLE                = 128;

    /**
     * Scan mode.
     * Scan UDS only.
     * @see ScannerConstants
     */
    public static final int    SCAN_MODE_ONLY_UDS                      = 1024;

    /**
     * Scan mode.
     * Skip Riskware and Adware detection.
     * @see ScannerConstants
     */
    public static final int    SCAN_MODE_SKIP_RISKWARE_ADWARE          = 2048;

    /**
     * Scan modes.
     * Max detects. Detect suspicious objects also.
     * @see ScannerConstants
     */
    public static final int    SCAN_MODE_DETECT_SUSPICIOUS             = 4096;

    /**
     * Scan mode constants are single bits combined with OR. For example, archives plus the
     * signature engine plus deep scan is 2 | 8192 | 16384 = 24578. The groups reuse numbers, so a
     * value only has meaning with the argument or callback that carries it. 5 is CLEAN_MODE_CLEAN,
     * SCAN_RESULT_DISINFECTED and EVENT_BEGIN. 2 is CLEAN_MODE_DONOTCLEAN, SCAN_RESULT_NONSCANNED,
     * EVENT_RESULT and EVENT_RESULT_CANCEL_ALL. 0 is SCAN_RESULT_CLEAN, EVENT_OBJECT_RESULT and
     * EVENT_RESULT_OK. Never compare a value against a constant from another group. Never pass
     * MonitorConstants bits where these scan modes are expected.
     */
    private ScannerConstants()
    {
        throw new AssertionError();
    }
}
