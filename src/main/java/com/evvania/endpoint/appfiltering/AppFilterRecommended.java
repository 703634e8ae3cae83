package com.evvania.endpoint.appfiltering;

/** The recommended apps were checked; the missing and outdated recommended apps are known anew. */
public final class AppFilterRecommended implements AppFilterSettings {
    public static final AppFilterRecommended INSTANCE = new AppFilterRecommended();

    private AppFilterRecommended() {
    }
}
