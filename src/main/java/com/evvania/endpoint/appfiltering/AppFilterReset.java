package com.evvania.endpoint.appfiltering;

/** The app filtering state was reset; the app filtering issues are rebuilt. */
public final class AppFilterReset implements AppFilterSettings {
    public static final AppFilterReset INSTANCE = new AppFilterReset();

    private AppFilterReset() {
    }
}
