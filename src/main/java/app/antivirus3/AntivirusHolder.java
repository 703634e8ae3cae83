package app.antivirus3;

import app.scheduler.CoreUtils;

import com.dorrarex.antivirus.AntivirusInitializationListener;

import java.util.ArrayList;

/**
 * The antivirus engine instance, and the listeners waiting for it to finish initializing.
 */
public interface AntivirusHolder {

    ArrayList<AntivirusInitializationListener> PENDING_LISTENERS = new ArrayList<>();

    /**
     * Calls the listener at once when the antivirus is already initialized, otherwise when
     * {@link #notifyInitialized(boolean)} reports the outcome of the initialization.
     */
    static void addInitializationListener(AntivirusInitializationListener listener) {
        synchronized (PENDING_LISTENERS) {
            if (!CoreUtils.enabled) {
                PENDING_LISTENERS.add(listener);
                return;
            }
        }
        listener.onAvInitialized(true);
    }

    /**
     * Delivers the outcome to every waiting listener once; later listeners are called on
     * registration.
     */
    static void notifyInitialized(boolean initialized) {
        ArrayList<AntivirusInitializationListener> listeners;
        synchronized (PENDING_LISTENERS) {
            listeners = new ArrayList<>(PENDING_LISTENERS);
            PENDING_LISTENERS.clear();
        }
        for (AntivirusInitializationListener listener : listeners) {
            listener.onAvInitialized(initialized);
        }
    }
}
