package com.dorrarex.kts.antitheft;

import app.core3.AppContextHolder;
import app.license.LicenseController;

import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.PasswordPolicyEnforcer;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.licensing.LicensedAction;

import unnamed.AtCommandSettings;

/**
 * Anti-theft state for the issues and the remote commands: whether it can run, which commands
 * the license and the settings allow, and the helpers that the issues read (GPS state, the
 * location-accuracy check, the screen-lock password).
 */
public final class AntiThiefServiceImpl implements AntiThiefService {
    public final AppContextHolder contextHolder;
    public final LicenseController licenseController;
    public final Settings settings;
    public final PasswordPolicyEnforcer passwordRepository;
    public final GpsStateNotifier locationChecker;
    public final GoogleAccuracyLocationStateNotifier stateHolder;
    private final AtCommandSettings commandSettings;

    public AntiThiefServiceImpl(AppContextHolder contextHolder,
                                LicenseController licenseController,
                                Settings settings,
                                PasswordPolicyEnforcer passwordRepository,
                                GpsStateNotifier locationChecker,
                                GoogleAccuracyLocationStateNotifier stateHolder,
                                AtCommandSettings commandSettings) {
        this.contextHolder = contextHolder;
        this.licenseController = licenseController;
        this.settings = settings;
        this.passwordRepository = passwordRepository;
        this.locationChecker = locationChecker;
        this.stateHolder = stateHolder;
        this.commandSettings = commandSettings;
    }

    private boolean isLicensed() {
        return licenseController.getLicenseInfo().isActionAllowed(LicensedAction.AntiThief);
    }

    /** Device admin, which the anti-theft commands need, is not active. */
    public boolean isInactive() {
        return !DeviceAdminChecker.isAdminActive(contextHolder.context);
    }

    @Override
    public boolean isDisabled() {
        return !isLicensed() || isInactive();
    }

    @Override
    public boolean isCommandSupported(KisAtCommandType command) {
        return command.isSupported() && isLicensed();
    }

    /** The user or the policy has switched the command on in the anti-theft settings. */
    public boolean isCommandEnabled(KisAtCommandType command) {
        return isCommandSupported(command) && commandSettings.isCommandEnabled(command);
    }
}
