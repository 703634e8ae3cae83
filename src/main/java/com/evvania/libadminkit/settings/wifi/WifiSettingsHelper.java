package com.evvania.libadminkit.settings.wifi;

/**
 * Declares no fields or methods and, being final, cannot be subclassed.
 */
public final class WifiSettingsHelper {
}
