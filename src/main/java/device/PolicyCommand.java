package device;

import android.content.Context;
import android.os.Build;

import antitheft.wipe.DeviceWipeWorker;
import app.antitheft.AdminCommand;
import app.devicepolicy.DevicePolicyWrapper;
import app.logging.Logger2;

import com.dorrarex.kts.antitheft.ComplianceWipeType;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.LockUtils;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The server's device commands that act through the device policy: built without arguments it
 * unblocks a device that a Block command locked; built with the context, settings and device
 * policy it updates the device data of a disabled user, wiping it as the system management
 * settings say (the whole device, or only the corporate data).
 */
public final class PolicyCommand extends AdminCommand {
    /** Failure state: the stored wipe mode is not one this command knows. */
    public static final int STATE_UNKNOWN_WIPE_MODE = 3;

    private static final AtomicBoolean unblocking = new AtomicBoolean();
    private static final AtomicBoolean updating = new AtomicBoolean();

    public final DevicePolicyWrapper devicePolicyWrapper;

    public PolicyCommand() {
        super(AntiThiefCommandType.UnblockDevice);
        this.devicePolicyWrapper = null;
    }

    public PolicyCommand(Context context, SettingsProvider settingsProvider, DevicePolicyWrapper devicePolicyWrapper) {
        super(AntiThiefCommandType.UpdateDeviceData);
        this.context = context;
        this.settingsProvider = settingsProvider;
        this.devicePolicyWrapper = devicePolicyWrapper;
    }

    @Override
    public boolean isEnabled() {
        if (commandType == AntiThiefCommandType.UnblockDevice) {
            return this.settingsProvider == null
                    || this.settingsProvider.getAntiTheftSettings().isBlockEnabled();
        }
        return this.settingsProvider.getSystemManagementSettings().isDeleteInformationForDisabledUser();
    }

    @Override
    public AtomicBoolean getRunningFlag() {
        return commandType == AntiThiefCommandType.UnblockDevice ? unblocking : updating;
    }

    @Override
    public void execute() {
        if (commandType == AntiThiefCommandType.UnblockDevice) {
            if (LockUtils.unlockDevice(false)) {
                reportSuccess();
            } else {
                finishWithStatus(STATE_FAILED);
            }
            return;
        }
        ComplianceWipeType wipeMode =
                this.settingsProvider.getSystemManagementSettings().getDeleteInformationForDisabledUserWipeMode();
        if (wipeMode == ComplianceWipeType.FullWipe) {
            Context policyContext = devicePolicyWrapper.getContext();
            // A full wipe needs the device owner, or an active device administrator below API 34.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && DeviceAdminChecker.isDeviceAdmin(policyContext)
                    || DeviceAdminChecker.isDeviceOwner(policyContext)) {
                markStarted();
                devicePolicyWrapper.wipeDevice2();
                return;
            }
            finishWithStatus(STATE_FAILED);
        } else if (wipeMode == ComplianceWipeType.CorpWipe) {
            markStarted();
            try {
                new DeviceWipeWorker().performWipe(true, this::reportSuccess);
            } catch (Exception e) {
                Logger2.logError("d", e);
                finishWithStatus(STATE_FAILED);
            }
        } else {
            finishWithStatus(STATE_UNKNOWN_WIPE_MODE);
        }
    }
}
