/*
 * Groups static one-line wrappers around Android and java.time calls that exist only from API 26.
 * None of them checks the SDK level, so callers must do that first.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.StrictMode;

import java.time.format.DateTimeFormatter;

public abstract class PlatformHelper {
    public static void setStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void setBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void clipOutArea(Canvas canvas, RectF areaRect) {
        canvas.clipOutRect(areaRect);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void startForeground(Context context, Intent intentToStart) {
        // A service started this way has to call startForeground shortly after it starts.
        context.startForegroundService(intentToStart);
    }

    public static NotificationChannel findForegroundChannel(NotificationManager manager) {
        // Returns null when no channel with this ID has been created.
        return manager.getNotificationChannel("FOREGROUND_CHANNEL_ID");
    }

    public static DateTimeFormatter dateFormatter() {
        // Builds a new formatter on each call; the day and month are zero-padded, so the fifth of
        // March prints as "05.03".
        return DateTimeFormatter.ofPattern("dd.MM");
    }
}
