package app.settings;

import app.log.AppLog;

/**
 * What the browser history observers share: the URL filter that they report to, which also tells
 * them whether filtering is on.
 */
public final class BrowserSettings {
    public final Object urlFilter;
    public final int kind;

    public BrowserSettings(Object urlFilter, int kind) {
        this.urlFilter = urlFilter;
        this.kind = kind;
    }

    /**
     * Adds an event with one detail text to the event journal sent to the server.
     */
    public static void reportEvent(int type, String details) {
        AppLog.reportEvent(type, details);
    }
}
