package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.LockUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The remote Unblock command: unlocks a device that a Block command locked. Reports 0 when
 * unlocked, 5 when it was not locked by the application or can't be unlocked.
 */
public final class UnblockDeviceCommand extends AntiThiefCommand {
    private static final int RESULT_UNLOCKED = 0;
    private static final int RESULT_NOT_UNLOCKED = 5;

    private static final AtomicBoolean unlocking = new AtomicBoolean();

    public UnblockDeviceCommand() {
        super(AntiThiefCommandType.UnblockDevice);
    }

    @Override
    public boolean canRun() {
        // Anti-theft setting 29 is the Unblock command switch.
        return (Boolean) ((AntiTheftSettings) Settings2.instance.getSection(2)).getValue(29);
    }

    @Override
    protected AtomicBoolean isRunning() {
        return unlocking;
    }

    @Override
    protected void onFailure() {
    }

    @Override
    protected void run() {
        try {
            int code = LockUtils.unlockDevice(false) ? RESULT_UNLOCKED : RESULT_NOT_UNLOCKED;
            try {
                sink.send(actionSource.buildForCode(code));
            } catch (Exception e) {
                KMSLog.logException(e);
            }
        } finally {
            unlocking.set(false);
        }
    }
}
