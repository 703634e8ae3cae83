/*
 * Holds a kiosk-mode listener's retry settings: escalating delays, a one-second poll interval, the
 * kiosk preferences given at construction and a countdown timer slot.
 */
package kiosk.retry;

import com.fenvevel.kiosk.KioskModeListener;
import com.fenvevel.kiosk.KioskModePreferences;

import java.util.concurrent.TimeUnit;

import lockscreen.LockoutCountdownTimer;

public final class KioskRetryPolicy implements KioskModeListener {
    /**
     * Ascending delays in milliseconds: 60000, 300000, 900000 and 3600000.
     */
    public static final long[] retryDelaysMs = {TimeUnit.MINUTES.toMillis(1),
            TimeUnit.MINUTES.toMillis(5),
            TimeUnit.MINUTES.toMillis(15),
            TimeUnit.MINUTES.toMillis(60)};
    public static final long pollIntervalMs = TimeUnit.SECONDS.toMillis(1);
    public final KioskModePreferences kiosk;
    /**
     * The constructor never sets this, so it stays null until assigned.
     */
    public LockoutCountdownTimer timer;

    public KioskRetryPolicy(KioskModePreferences kioskModePreferences) {
        this.kiosk = kioskModePreferences;
    }
}
