package app.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.r_2;

public abstract class ForegroundServiceCompat {
    /**
     * Starts the service in the foreground. If the platform refuses with
     * ForegroundServiceStartNotAllowedException, the refusal is logged at warn level and
     * swallowed; any other exception still propagates.
     */
    public static void startForegroundSafely(Service service, int id, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(id, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            r_2 logger = r_2.d();
            String tag = SystemForegroundService.f;
            // 5 is Log.WARN
            if (logger.a <= 5) {
                Log.w(tag, "Unable to start foreground service", e);
            }
        }
    }
}
