/*
 * Writes performance debug, info, warning and error messages to the Android log under one fixed
 * tag, but only while enabled is true. One shared instance is created on first use. Its
 * constructor also makes sure one shared WifiSecurityHelper exists.
 */
package performance.logging;

import android.util.Log;

import java.util.Locale;

public final class PerfLogger {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile PerfLogger instance;
    /**
     * Starts false, so every method here writes nothing until a caller sets it.
     */
    public boolean enabled = false;
    public final WifiSecurityHelper delegate;

    public PerfLogger() {
        WifiSecurityHelper helper;
        // Locks on the helper class so two constructors running at once cannot both create a
        // helper.
        synchronized (WifiSecurityHelper.class) {
            if (WifiSecurityHelper.instance == null) {
                WifiSecurityHelper.instance = new WifiSecurityHelper(0);
            }
            helper = WifiSecurityHelper.instance;
        }
        this.delegate = helper;
    }

    public static PerfLogger getInstance() {
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }
        return instance;
    }

    public final void debug(String message) {
        if (this.enabled) {
            this.delegate.getClass();
            Log.d("FirebasePerformance", message);
        }
    }

    public final void debugFormatted(String format, Object... args) {
        if (this.enabled) {
            // The format string is only applied when logging is on, and Locale.ENGLISH keeps
            // number formatting the same under every device locale.
            String formatted = String.format(Locale.ENGLISH, format, args);
            this.delegate.getClass();
            Log.d("FirebasePerformance", formatted);
        }
    }

    public final void errorFormatted(String format, Object... args) {
        if (this.enabled) {
            String formatted = String.format(Locale.ENGLISH, format, args);
            this.delegate.getClass();
            Log.e("FirebasePerformance", formatted);
        }
    }

    public final void infoFormatted(String format, Object... args) {
        if (this.enabled) {
            String formatted = String.format(Locale.ENGLISH, format, args);
            this.delegate.getClass();
            Log.i("FirebasePerformance", formatted);
        }
    }

    public final void warn(String message) {
        if (this.enabled) {
            this.delegate.getClass();
            Log.w("FirebasePerformance", message);
        }
    }

    public final void warnFormatted(String format, Object... args) {
        if (this.enabled) {
            String formatted = String.format(Locale.ENGLISH, format, args);
            this.delegate.getClass();
            Log.w("FirebasePerformance", formatted);
        }
    }
}
