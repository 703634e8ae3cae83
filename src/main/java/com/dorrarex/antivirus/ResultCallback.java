package com.dorrarex.antivirus;

/**
 * Receives whether an antivirus operation that was waited for succeeded.
 */
public interface ResultCallback {
    void onResult(boolean success);
}
