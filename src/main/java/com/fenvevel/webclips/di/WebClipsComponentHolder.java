package com.fenvevel.webclips.di;

import appcomponent.AppComponentHolder;
import webclipscomponent.WebClipsComponent;

/**
 * Static access to the web clips component. Its creator is the application component's single
 * one, so the alarm event and the settings subscription share one creator.
 */
public final class WebClipsComponentHolder {
    public static final WebClipsComponent component = () -> AppComponentHolder.get().webClipsCreatorImplProvider.get();

    private WebClipsComponentHolder() {
    }
}
