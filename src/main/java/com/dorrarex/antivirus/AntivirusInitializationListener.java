package com.dorrarex.antivirus;

/**
 * Told whether the antivirus engine finished its initialization.
 */
public interface AntivirusInitializationListener {

    void onAvInitialized(boolean isInitialized);
}
