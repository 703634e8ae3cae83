package com.evvania.kmsshared;

import com.evvania.events.Event2;

/**
 * The app's protection state changed, so open lock screens re-check whether they still apply.
 */
public final class AppStateChangedEvent implements Event2 {
    public static final AppStateChangedEvent INSTANCE = new AppStateChangedEvent();

    private AppStateChangedEvent() {
    }

    @Override
    public String toString() {
        return "AppStateChanged";
    }
}
