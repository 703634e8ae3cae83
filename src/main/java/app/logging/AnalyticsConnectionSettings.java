package app.logging;

import android.content.Context;

/**
 * The connection settings shared by the analytics requests of this process.
 */
public final class AnalyticsConnectionSettings {
    private static final AnalyticsConnectionSettings INSTANCE = new AnalyticsConnectionSettings();

    public final Settings settings = new Settings();

    public final AppInfo appInfo = new AppInfo();

    private AnalyticsConnectionSettings() {
    }

    public static AnalyticsConnectionSettings getInstance() {
        return INSTANCE;
    }

    public static final class Settings {
        /**
         * The install's analytics id; read from storage on first use and kept here after.
         */
        public volatile String uuid;

        /** The device's unique id as the vendor services give it; read once and kept here. */
        public volatile String udid;
    }

    /**
     * The application as this process shows it: its title, an optional title that replaces it,
     * and its context (the one kept by ContextHolder until one is set here).
     */
    public static final class AppInfo {
        public volatile String title;

        public volatile String overrideTitle;

        private volatile Context context;

        public Context getContext() {
            Context current = context;
            return current != null ? current : ContextHolder.getInstance().getContext();
        }

        public void setContext(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }
    }
}
