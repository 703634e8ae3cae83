package com.evvania.endpoint.appfiltering;

/** The list of recommended apps changed. */
public final class AppFilterRecommendedChanged implements AppFilterSettings {
    public static final AppFilterRecommendedChanged INSTANCE = new AppFilterRecommendedChanged();

    private AppFilterRecommendedChanged() {
    }
}
