package helpers;

import app.wifi.ReceiverController;

import ba.HelpUrls;

/**
 * The help page on giving the app write access to a removable card, for threats that could not
 * be removed from it.
 */
public final class StorageAccessUtils {
    /** Target of the page on storage access for removing threats. */
    public static final String STORAGE_ACCESS_TARGET = "kes_sd_card_access";

    public static final ReceiverController helper =
            new ReceiverController(STORAGE_ACCESS_TARGET, HelpUrls.REDIRECT_BASE);

    private StorageAccessUtils() {
    }
}
