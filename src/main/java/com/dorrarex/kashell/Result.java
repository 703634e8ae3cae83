/*
 * Result codes: S_ names for completed outcomes, such as detections or nothing to update, and E_
 * names for failures, such as bad syntax, licensing, timeouts or crashes.
 */
package com.dorrarex.kashell;

public enum Result {
    S_OK,
    S_NO_LICENSE,
    S_COMPONENT_OFF,
    S_NOTHING_TO_UPDATE,
    S_UPDATE_NEED_REBOOT,
    S_DETECTION,
    S_ALL_DETECTION,
    S_PARTIAL_DETECTION,
    S_PROCESSING_ERRORS,
    S_UNCAT_FILES,
    E_COMMAND_NOT_SUPPORTED,
    E_INVALID_SYNTAX,
    E_FAIL,
    E_LICENSE_ERROR,
    E_UPDATE_FAILED,
    E_BASES_CORRUPTED,
    E_KEY_IN_BLST,
    E_KEY_CORRUPTED,
    E_PRODUCT_NOT_READY,
    E_INVALID_PATH,
    E_DBVERIF_CHECK_FAILED,
    E_ENCRYPTION_FAILED,
    E_KEY_NOT_MATCH,
    E_TIMEOUT,
    E_FILE_BLOCKED,
    E_PROCESS_CRASH
}
