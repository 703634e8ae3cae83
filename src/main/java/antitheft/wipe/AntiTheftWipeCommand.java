/*
 * Carries out a remote anti-theft wipe command. A hard-reset command wipes the whole device
 * through the policy wrapper when the app holds enough admin rights. Any other command type runs a
 * selective data wipe through DeviceWipeWorker on the calling thread and then clears the running
 * flag. The flag is static, so every instance of this command reports through the same one.
 */
package antitheft.wipe;

import android.os.Build;

import app.antitheft.AdminCommand;
import app.customization.SignedConfigHolder;
import app.devicepolicy.DevicePolicyWrapper;
import app.logging.Logger2;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.Settings;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AntiTheftWipeCommand extends AdminCommand {
    public static final AtomicBoolean running = new AtomicBoolean();

    public Settings settings;
    public KMSApplication application;
    public DevicePolicyWrapper profileManager;

    public AntiTheftWipeCommand(AntiThiefCommandType commandType) {
        super(commandType);
    }

    /**
     * Reads the anti-theft settings on each call, so a settings change applies to the next check.
     */
    @Override
    public final boolean isWipeAllowed() {
        return this.settings.getAntiTheftSettings().isWipeEnabled();
    }

    @Override
    public final AtomicBoolean getRunningFlag() {
        return running;
    }

    @Override
    public final void execute() {
        AntiThiefCommandType antiThiefCommandType = AntiThiefCommandType.HardReset;
        if (commandType == antiThiefCommandType) {
            // Because && binds tighter than ||, device owner is enough on any Android version,
            // while plain device admin is accepted only below Android 14 (API 34).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && DeviceAdminChecker.isDeviceAdmin(profileManager.getContext()) || DeviceAdminChecker.isDeviceOwner(profileManager.getContext())) {
                // markStarted runs before the services are shut down and the wipe call.
                markStarted();
                application.shutdownServices();
                this.profileManager.wipeDevice2();
                return;
            }
            // Reached only when neither privilege condition holds; status code 5 is passed on as
            // is.
            finishWithStatus(5);
        } else {
            try {
                // The callback wraps this command, and performWipe blocks on its awaitCompletion
                // before it rewrites any settings.
                SignedConfigHolder callback = new SignedConfigHolder(this);
                new DeviceWipeWorker().performWipe(true, callback);
            } catch (Exception e) {
                Logger2.logError("d", e);
            }
            // Runs after the wipe returns or after an Exception has been logged, so the flag is
            // also cleared on an ordinary failure.
            running.set(false);
        }
    }

    @Override
    public final void onCleanup() {
    }
}
