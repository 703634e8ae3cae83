package com.dorrarex.antivirus;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners of the antivirus bases update state.
 */
public final class AntivirusListenerRegistry {
    private static final CopyOnWriteArraySet<AntivirusUpdateListener> LISTENERS = new CopyOnWriteArraySet<>();

    private AntivirusListenerRegistry() {
    }

    public static void addListener(AntivirusUpdateListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(AntivirusUpdateListener listener) {
        LISTENERS.remove(listener);
    }

    /** Tells every listener that the update state has (or has not) changed. */
    public static void notifyUpdateStateChanged(boolean changed) {
        for (AntivirusUpdateListener listener : LISTENERS) {
            listener.onUpdateStateChanged(changed);
        }
    }
}
