/*
 * Puts a service into the foreground with a given type. If the platform refuses with
 * ForegroundServiceStartNotAllowedException, it logs a warning instead of crashing.
 */
package app.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.Logger;

public abstract class ForegroundServiceCompat {
    public static void startForegroundSafely(Service service, int id, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(id, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            Logger logger = Logger.get();
            String tag = Logger.tagWithPrefix("SystemFgService");
            // The caller is not told of the failure. Any other exception still propagates.
            logger.warning(tag, "Unable to start foreground service", e);
        }
    }
}
