/*
 * Places views and the camera blocking dialog in windows of one fixed type given at construction.
 * For accessibility overlays, attaching and removing go through accessibility service callbacks,
 * and attaching is also raced against a one-second timer. For any other type, the WindowManager is
 * called directly. Layout parameters are built once per view, full screen and translucent, with an
 * extra wake flag on devices reporting Knox support. The camera dialog is created under the
 * CameraRestriction's monitor, which also keeps its accessibility listener registration in step.
 */
package lockscreen;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.camerablock.CameraBlockedDialog;
import app.core.MonitorSession;
import app.font.PlatformHelper;
import app.logging.Logger2;
import app.monitor.AppSupportHelper;
import accessibility2.AccessibilityDispatcher;
import com.dorrarex.view.BoolResources;
import com.evvania.device.CameraBlockedNotifier;
import com.evvania.device.CameraRestriction;
import device.id.HardwareIds;
import util.codec.CodecUtils;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleTimer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adds and removes overlay views and the camera blocking dialog for one window type.
 */
public final class OverlayWindowManager {
    public static final int NO_FLAGS = 0;
    /**
     * Delay, in milliseconds, used when an accessibility overlay view is attached.
     */
    public static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);

    public final Context context;
    /**
     * A WindowManager.LayoutParams type constant; it picks the attach and remove paths and the
     * type of the dialog window.
     */
    public final int windowType;

    public OverlayWindowManager(int type, Context context) {
        this.context = context;
        windowType = type;
    }

    /**
     * vertical requests portrait orientation; the failure listener is used only on the
     * accessibility overlay path.
     */
    public void showView(View view, boolean vertical, AttachFailureListener failureListener) {
        WindowManager.LayoutParams params = createLayoutParams(vertical);
        if (windowType == WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY)
            runAfterDelay(new WindowViewAttacher(0, view, params), failureListener);
        else
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);

    }

    /**
     * Hands the attacher both to a timer of {@link #DELAY_MILLIS} and to the accessibility service;
     * both share one completion flag.
     */
    public void runAfterDelay(ViewAttacher attacher, AttachFailureListener failureListener) {
        // Created fresh per attach, so each view has its own flag.
        AtomicBoolean isComplete = new AtomicBoolean();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        io.reactivex.Single timer = new SingleTimer(DELAY_MILLIS, unit, scheduler);

        MonitorSession onDelayed = new MonitorSession(this, isComplete, attacher, failureListener);
        AppSupportHelper onError = new AppSupportHelper(1);


        // The same observer is also handed to the service callback, so both paths can reach the
        // timer subscription.
        ConsumerSingleObserver cso = new ConsumerSingleObserver<>(onDelayed, onError);
        timer.subscribe(cso);

        SafeOverlayAttach serviceCallback = new SafeOverlayAttach(cso, isComplete, attacher, failureListener);
        AccessibilityDispatcher.getInstance(context).addServiceCallback(serviceCallback);
    }

    public WindowManager.LayoutParams createLayoutParams(boolean vertical_locked) {
        final Context context = this.context;

        // The two flag sets are identical except that Knox-supported devices also get
        // FLAG_TURN_SCREEN_ON.
        int flags
                = CodecUtils.isSamsungKnoxSupported(context)
                ? (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
                : (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(windowType, flags, PixelFormat.TRANSLUCENT);
        // Anchors the window at the top-left (start) corner, so coordinates are measured from
        // there.
        windowParams.gravity = Gravity.TOP | Gravity.START;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PlatformHelper.setDisplayCutoutAlways(windowParams);
        }
        // Portrait is forced only on phones; tablets keep their orientation even when vertical
        // locking is requested.
        if (vertical_locked && !context.getResources().getBoolean(BoolResources.isTablet)) {
            windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return windowParams;
    }

    public void removeView2(View view) {
        // Null views are ignored, so callers may pass a view that was never created.
        if (view == null) return;

        WindowManager manager;
        if (windowType == WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY) {
            AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(context);
            // Overlay views are removed through the accessibility service once it is available,
            // not immediately.
            ViewRemover serviceCallback = new ViewRemover(view, 0);
            dispatcher.addServiceCallback(serviceCallback);
        } else {
            // WindowManager throws IllegalArgumentException for a view that is not attached; that
            // case is logged instead of propagated.
            try {
                manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                manager.removeView(view);
            } catch (IllegalArgumentException e) {
                Logger2.log("q", e);
            }
        }
    }

    /**
     * Shows the camera blocking dialog unless the device is locked and no accessibility
     * package is available yet; in that case waits for the accessibility service.
     */
    public void showDialogWindow(Context context, CameraBlockedNotifier null_dialog, WindowManager.LayoutParams windowParams) {
        // Holds the dialog created under the lock, so it can be shown after the monitor is
        // released.
        CameraBlockedDialog c_b_d = null;
        CameraRestriction par = null_dialog.owner;

        synchronized ((par)) {
            CameraBlockedDialog blockingDialog = par.blockingDialog;
            // A dialog is made only when none exists and at least one camera is active, so
            // repeated calls do not stack dialogs.
            if (blockingDialog == null && !par.activeCameraIds.isEmpty()) {
                KeyguardManager keyguardManager = par.keyguardManager;
                boolean deviceLocked = keyguardManager != null && keyguardManager.isDeviceLocked();
                // Waiting is chosen only when the device is locked, the context is an
                // accessibility service and it reports no accessibility packages; every other case
                // shows the dialog.
                if (!deviceLocked || !(context instanceof AccessibilityService)
                        || !HardwareIds.getAccessibilityPackages(par.getContext(), (AccessibilityService) context).isEmpty()) {
                    // Once the dialog can be shown, the listener is no longer needed and is
                    // unregistered.
                    if (par.accessibilityHandlerRegistered) {
                        AccessibilityDispatcher.getInstance(par.getContext()).removeListener(CameraRestriction.handlerType);
                        par.accessibilityHandlerRegistered = false;
                    }

                    KeyguardManager keyguardManager1 = par.keyguardManager;
                    deviceLocked = keyguardManager1 != null && keyguardManager1.isDeviceLocked();
                    // The lock state is read again; the last argument is true when the device is
                    // unlocked.
                    CameraBlockedDialog cameraBlockedDialog = new CameraBlockedDialog(context, par.cameraListener, !deviceLocked);
                    par.blockingDialog = cameraBlockedDialog;
                    c_b_d = cameraBlockedDialog;
                } else if (!par.accessibilityHandlerRegistered) {
                    AccessibilityDispatcher.getInstance(par.getContext()).addListener(CameraRestriction.handlerType, par);
                    par.accessibilityHandlerRegistered = true;
                }
            }
        }
        if (c_b_d != null) {
            Window window = c_b_d.getWindow();
            if (window != null) {
                // The dialog window takes this manager's window type and the caller's layout
                // parameters before it is shown.
                window.setType(windowType);

                View decorView = window.getDecorView();
                decorView.setLayoutParams(windowParams);
            }

            c_b_d.show();
        }
    }
}
