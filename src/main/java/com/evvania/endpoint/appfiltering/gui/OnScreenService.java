/*
 * Blocks a filtered application by drawing the block screen in a system alert window from a
 * started service. OnScreenStartActivity forwards its extras through startOverlay. onStartCommand
 * then reads the locked package and flags, resolves the app label, inflates the block layout,
 * wires all three buttons to one shared click listener and adds the view to the window manager.
 * The overlayShown flag turns later start commands into no-ops until removeOverlay clears it.
 * removeOverlay is reached through dismissOverlay or a failed label lookup, optionally detaches
 * the view and stops the service.
 */
package com.evvania.endpoint.appfiltering.gui;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.kmsshared.KMSLog;

import unnamed.OnScreenClickListener;

public class OnScreenService extends Service {
    private String lockedPackage;

    private boolean allowCloseFromService;
    private boolean overlayShown;
    private View overlayView;
    private boolean allowExclusion;

    public static String getLockedPackage(OnScreenService service) {
        return service.lockedPackage;
    }

    // The flag is ignored: the overlay view is always removed from the window.
    public static void dismissOverlay(OnScreenService service, boolean removeFromWindow) {
        service.removeOverlay(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system recreates this sticky service after killing it;
        // with no package to show, the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Only the first start command while no overlay is shown builds a view; later commands
        // keep the current overlay and its package.
        if (!overlayShown) {
            overlayShown = true;

            lockedPackage = intent.getStringExtra("app_lock_activity_package");
            allowExclusion = intent.getBooleanExtra("app_lock_allow_exclusion", false);
            allowCloseFromService = intent.getBooleanExtra("app_lock_allow_close_if_service", false);

            WindowManager winManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            // Touches outside the overlay go to the windows behind it, and the overlay never takes
            // key focus; FLAG_WATCH_OUTSIDE_TOUCH still reports those outside touches to it.
            int layoutFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            int layoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

            final WindowManager.LayoutParams parameters = new WindowManager.LayoutParams(layoutType, layoutFlags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            parameters.gravity = Gravity.TOP | Gravity.LEFT;

            String appLabel = getAppLabel();
            // Null means the package was not found: removeOverlay(false) has already cleared
            // overlayShown and stopped the service, so nothing is added to the window.
            if (appLabel == null) {
                return START_NOT_STICKY;
            }

            overlayView = View.inflate(this, R.layout.kes_block_app_screen, null);
            ((TextView)overlayView.findViewById(R.id.titleText)).setText(R.string.str_block_application_title_service);
            ((TextView)overlayView.findViewById(R.id.infoText)).setText(String.format(getString(R.string.str_block_application_subtitle_service), appLabel));

            // One listener instance serves close, uninstall and temporary use, built with this
            // service and a null second argument.
            OnScreenClickListener clickListener = new OnScreenClickListener(this, null);

            Button buttonClose = (Button) overlayView.findViewById(R.id.buttonClose);
            buttonClose.setVisibility(allowCloseFromService ? View.VISIBLE : View.GONE);
            buttonClose.setOnClickListener(clickListener);

            Button buttonUninstall = (Button) overlayView.findViewById(R.id.buttonUninstall);
            buttonUninstall.setOnClickListener(clickListener);

            Button allow = (Button)overlayView.findViewById(R.id.button_temporary_use);
            allow.setOnClickListener(clickListener);

            allow.setVisibility(allowExclusion ? View.VISIBLE : View.GONE);

            winManager.addView(overlayView, parameters);
        }
        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // arrives with the null intent handled above.
        return START_STICKY;
    }

    /**
     * Writes the three values under the same keys onStartCommand reads and starts this service
     * explicitly by class.
     */
    public static void startOverlay( OnScreenStartActivity context, String filteredPackage, boolean allowExclusion, boolean allowCloseIfService) {
        Intent intent = new Intent();
        intent.putExtra("app_lock_activity_package", filteredPackage);
        intent.putExtra("app_lock_allow_exclusion", allowExclusion);
        intent.putExtra("app_lock_allow_close_if_service", allowCloseIfService);
        intent.setClass(context, OnScreenService.class);
        context.startService(intent);
    }

    /**
     * If the package is not installed, removeOverlay(false) runs without touching the window,
     * since the view has not been added yet, and null is returned.
     */
    private String getAppLabel() {
        PackageManager pm = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(lockedPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            removeOverlay(false);
        }
        if (applicationInfo == null) {
            return null;
        }
        String appLabel = (String) pm.getApplicationLabel(applicationInfo);
        return appLabel;
    }

    private void removeOverlay(boolean shouldRemoveFromWindow) {
        // Cleared first so that the next start command builds a fresh overlay.
        overlayShown = false;

        if (shouldRemoveFromWindow) {
            // removeView throws IllegalArgumentException when the view is not attached, for
            // example on a second dismiss; that case is only logged.
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayView);
            } catch (IllegalArgumentException e) {
                KMSLog.log("KES App Filtering", e.getMessage());
            }
        }
        stopSelf();
    }
}
