package device;

import app.antitheft.AdminCommand;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.LockUtils;

/**
 * The server's command to lock the device: it locks the screen and shows the app's lock screen.
 * It fails where the device administrator is not active.
 */
public final class LockCommand extends AdminCommand {
    public LockCommand() {
        super(AntiThiefCommandType.BlockDevice);
    }

    @Override
    public boolean isEnabled() {
        return this.settingsProvider == null
                || this.settingsProvider.getAntiTheftSettings().isBlockEnabled();
    }

    @Override
    public void execute() {
        if (LockUtils.lockDevice()) {
            reportSuccess();
        } else {
            finishWithStatus(STATE_FAILED);
        }
    }
}
