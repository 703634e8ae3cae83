/*
 * Lets one activity-lifecycle listener do one of two jobs, chosen by the constructor. With type 0
 * it wraps a NotificationStrategy and dismisses it when an activity is created or started. With
 * type 1 it wraps a SilentModeInteractor, copies resume and pause into that interactor's
 * ForegroundState, and registers itself in SharedState when built. Any hook that does not match
 * the type returns without effect.
 */
package notifications;

import android.app.Activity;
import android.os.Bundle;

import app.antivirus2.ActivityLifecycleAdapter;
import app.foreground.ForegroundState;
import app.silentmode.SilentModeInteractor;
import com.evvania.kmsshared.SharedState;

public final class ActivityCallbackAdapter extends ActivityLifecycleAdapter {
    /**
     * 0 means dismiss the notification strategy, 1 means track foreground state; every other value
     * makes all four hooks no-ops.
     */
    public final int type;
    public final Object target;

    public ActivityCallbackAdapter(SilentModeInteractor silentModeInteractor, SharedState sharedState) {
        this.type = 1;
        this.target = silentModeInteractor;
        // Only the foreground-tracking variant registers itself here; the strategy variant is
        // registered by NotificationStrategy.show inside a CallbackBinding.
        sharedState.callbacks.add(this);
    }

    public ActivityCallbackAdapter(NotificationStrategy notificationStrategy) {
        this.type = 0;
        this.target = notificationStrategy;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        switch (this.type) {
            case 0:
                ((NotificationStrategy) this.target).dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        switch (this.type) {
            case 1:
                ((ForegroundState) ((SilentModeInteractor) this.target).foregroundState).inForeground = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (this.type) {
            case 1:
                ((ForegroundState) ((SilentModeInteractor) this.target).foregroundState).inForeground = true;
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        switch (this.type) {
            case 0:
                ((NotificationStrategy) this.target).dismiss();
                return;
            default:
                return;
        }
    }
}
