package com.evvania.endpoint.appfiltering;

/** The mandatory apps were checked; the missing and outdated mandatory apps are known anew. */
public final class AppFilterMandatory implements AppFilterSettings {
    public static final AppFilterMandatory INSTANCE = new AppFilterMandatory();

    private AppFilterMandatory() {
    }
}
