package ba;

import app.wifi.ReceiverController;

/**
 * Builders of the addresses of the help pages that the issues open.
 */
public final class HelpUrls {
    /** The redirect service that leads to a help page by its target name. */
    public static final String REDIRECT_BASE = "https://redirect.vendor.example/?";
    /** Target of the page on installing the administration server's root certificate. */
    public static final String ROOT_CERTIFICATE_TARGET = "kes_root_certificate";

    private HelpUrls() {
    }

    /**
     * The builder of the help page on installing the root certificate.
     */
    public static ReceiverController getReceiver() {
        return new ReceiverController(ROOT_CERTIFICATE_TARGET, REDIRECT_BASE);
    }
}
