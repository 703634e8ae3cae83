package com.evvania.endpoint.appfiltering;

/** The list of mandatory apps changed. */
public final class AppFilterMandatoryChanged implements AppFilterSettings {
    public static final AppFilterMandatoryChanged INSTANCE = new AppFilterMandatoryChanged();

    private AppFilterMandatoryChanged() {
    }
}
