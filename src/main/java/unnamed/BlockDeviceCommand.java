package unnamed;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.LockUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The remote Block command: stores the lock text sent with the command, then locks the device and
 * shows the lock screen. Reports 0 when locked, 5 when the device can't be locked (no active
 * device administrator).
 */
public final class BlockDeviceCommand extends AntiThiefCommand {
    private static final int RESULT_LOCKED = 0;
    private static final int RESULT_NOT_LOCKED = 5;

    private static final AtomicBoolean locking = new AtomicBoolean();

    public BlockDeviceCommand() {
        super(AntiThiefCommandType.BlockDevice);
    }

    @Override
    public boolean canRun() {
        // Anti-theft setting 0 is the Block command switch.
        return (Boolean) ((AntiTheftSettings) Settings2.instance.getSection(2)).getValue(0);
    }

    @Override
    protected AtomicBoolean isRunning() {
        return locking;
    }

    @Override
    protected void onFailure() {
    }

    @Override
    protected void run() {
        try {
            showSmsText();
            int code = LockUtils.lockDevice() ? RESULT_LOCKED : RESULT_NOT_LOCKED;
            try {
                sink.send(actionSource.buildForCode(code));
            } catch (Exception e) {
                KMSLog.logException(e);
            }
        } finally {
            locking.set(false);
        }
    }
}
