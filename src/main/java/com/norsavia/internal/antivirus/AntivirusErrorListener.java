package com.norsavia.internal.antivirus;

/**
 * Told about errors of anti-virus components that start in the background, instead of having
 * them thrown.
 */
public interface AntivirusErrorListener {

    /**
     * @param errorCode engine error code
     * @param message   detail of the error, null once all details have been given
     */
    void onError(int errorCode, String message);
}
