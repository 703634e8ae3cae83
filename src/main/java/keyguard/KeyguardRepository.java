package keyguard;

import android.app.KeyguardManager;
import android.content.Context;

import devicestate.DeviceStateProvider;

/**
 * Gives the system keyguard service, through which the lock state of the device and the work
 * profile is read. It is null where the system has no such service.
 */
public final class KeyguardRepository implements DeviceStateProvider {
    private final Context context;

    public KeyguardRepository(Context context) {
        this.context = context;
    }

    public KeyguardManager getKeyguardManager() {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }
}
