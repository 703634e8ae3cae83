package com.norsavia.antivirus.impl;

import app.text.AlarmEventUtils;

/**
 * Reports an unexpected error code coming from the scanner.
 */
public class ScannerRuntimeException extends RuntimeException {

    /**
     * Changing this breaks deserialization of instances serialized with the current value.
     */
    private static final long serialVersionUID = -4145453438983699447L;

    private final int mErrorCode;

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The raw code is kept for getErrorCode, and the message carries it too.
     */
    public ScannerRuntimeException(int errorCode) {
        super(AlarmEventUtils.appendInt(errorCode, "Unexpected error code in scanner: "));
        this.mErrorCode = errorCode;
    }
}
