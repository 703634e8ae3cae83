package com.norsavia.antivirus.multithread;

/**
 * How the scan of one object ended.
 */
public enum ObjectStatus {
    Ok,
    Skipped,
    Canceled,
    AccessDenied,
    WriteError,
    UnknownError
}
