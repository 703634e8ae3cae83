/*
 * Keeps the home-screen widget image in step with license and protection state. A LicenseListener
 * instance, registered through postWidgetEvent, updates two static flags and asks for a redraw.
 * iconResource maps the flags and the monitor setting to one of four drawables.
 * updateWidgetIfChanged pushes new RemoteViews only when that drawable differs from the last one
 * pushed, unless forced.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evvania.R;
import com.evvania.gui.widget.KMSWidget;
import com.evvania.kmsshared.KMSApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WidgetUpdater implements LicenseListener {
    private static AtomicBoolean inactive = new AtomicBoolean();
    private static AtomicBoolean enabled = new AtomicBoolean();
    /**
     * Last drawable sent to the widget; 0 means none yet, and since resource ids are never 0, the
     * next update always pushes.
     */
    private static int lastIconId = 0;
    private static final WidgetUpdater instance = new WidgetUpdater();

    private static int iconResource() {
        int iconResId;
        // With the enabled flag clear, the icon is w3 whatever the settings say.
        if (!enabled.get())
            iconResId = R.drawable.w3;
        else {
            GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
            synchronized (GeneralSettings.class) {
                DeviceCapabilities.isDebug();
            }

            MonitorSettings kmsMonitorSettings = (MonitorSettings) Settings2.instance.getSection(5);
            // Value 0 of settings section 5 decides the pair: non-zero gives w1 or w7, zero gives
            // w3 or w5, with the inactive flag picking the second of each pair.
            int protectionStatus = (Integer) kmsMonitorSettings.getValue(0);

            SwitchModeSettings kmsSwitchModeSettings = (SwitchModeSettings) Settings2.instance.getSection(4);
            if (protectionStatus != 0) {
                iconResId = inactive.get() ? R.drawable.w7 : R.drawable.w1;
            } else {
                iconResId = inactive.get() ? R.drawable.w5 : R.drawable.w3;
            }
        }

        return iconResId;
    }

    public static void resetIcon() {
        // Forces the next update call to redraw even if the icon is the same.
        lastIconId = 0;
    }

    public static boolean updateWidgetFromApp() {
        Context context = AppContext.getApplication();
        return updateWidgetIfChanged(context, false);
    }

    public static boolean updateWidget(Context context) {
        return updateWidgetIfChanged(context, false);
    }

    public static boolean updateWidgetIfChanged(Context context, boolean force) {
        boolean result = false;
        int iconId = iconResource();
        // Skipping unchanged icons avoids rebuilding RemoteViews and a fresh tap intent on every
        // license callback.
        if (force || iconId != lastIconId) {
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.kms_widget);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            view.setImageViewResource(R.id.WidgetImage, iconId);
            ComponentName pname = new ComponentName(context, KMSWidget.class);
            Intent startIntent = new Intent("com.evvania.gui.widget.CLICK");
            // Request code 0 with the same flag, so repeated calls resolve to the same broadcast
            // PendingIntent.
            PendingIntent startPending = PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.WidgetImage, startPending);
            appWidgetManager.updateAppWidget(pname, view);
            // Recorded only after a successful updateAppWidget call, so a call that throws leaves
            // the next call free to retry.
            lastIconId = iconId;
            result = true;
        }

        return result;
    }

    @Override
    public final void onLicenseChanged(ActivationState licenseState) {
        // A null state is ignored, leaving the flags and the widget as they were.
        if (licenseState != null) {
            inactive.getAndSet(!licenseState.isTrial());
            enabled.getAndSet(licenseState.isExpired());
            updateWidgetIfChanged(KMSApplication.appContext, false);
        }
    }

    public static void postWidgetEvent(LicenseController licenseController) {
        // Registers the shared instance with the tracker under id 21, together with the current
        // activation state.
        licenseController.statusTracker.register(instance, 21, licenseController.stateProvider.getActivationState());
    }
}
