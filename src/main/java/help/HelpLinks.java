package help;

import app.wifi.ReceiverController;

import ba.HelpUrls;

/**
 * The help page on hosts that the device can't reach, which the connectivity issue opens.
 */
public final class HelpLinks {
    /** Target of the page on restricted connectivity to the update and reputation hosts. */
    public static final String CONNECTIVITY_TARGET = "kes_connectivity_restriction";

    public static final ReceiverController urlBuilder =
            new ReceiverController(CONNECTIVITY_TARGET, HelpUrls.REDIRECT_BASE);

    private HelpLinks() {
    }
}
