package com.evvania.endpoint.appfiltering;

/**
 * Keeps the set of apps hidden in the work profile.
 */
public interface AppFilterSink {

    boolean isHiddenWorkProfileApp(String pkgName);

    /** Adds the package to the hidden set, or removes it when hiddenWorkProfile is false. */
    void setHiddenWorkProfileApp(String pkgName, boolean hiddenWorkProfile);
}
