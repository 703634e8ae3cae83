/*
 * Represents one license activation request. Running it announces that activation has started,
 * wraps the license and its clocks in an EeLicenseInfo, records the activation type in the license
 * settings, and then reports the result through the callback inherited from LicenseRequest.
 */
package com.evvania.endpoint.license;

import app.license.LicenseRequest;
import app.license.LicenseManager;
import app.license.ActivationStartEvent;
import app.license.StoragePathTracker;

import app.time.DateProvider;
import app.clock.SettingsProvider2;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.LicenseSectionSettings;
import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseRequest.Type;

public final class ActivationRequest extends LicenseRequest {
    public final LicenseData license;
    public final LicenseSectionSettings settings;
    public final DateProvider dateProvider;
    public final SettingsProvider2 timeHelper;

    public ActivationRequest(LicenseData licenseData, LicenseSectionSettings licenseSectionSettings, DateProvider dateProvider, SettingsProvider2 timeHelper, Reason reason) {
        super(Type.Activation, reason);
        this.license = licenseData;
        this.settings = licenseSectionSettings;
        this.dateProvider = dateProvider;
        this.timeHelper = timeHelper;
    }

    @Override
    public final String getDescription() {
        // Returns null when the request carries no license, so callers must handle a missing
        // description.
        if (this.license != null) {
            return this.license.productName;
        }
        return null;
    }

    @Override
    public final void execute() {
        // The callback's target must be a LicenseManager, or this cast throws.
        BaseKesEventRepository eventPublisher = ((LicenseManager) this.callback.target).getEventPublisher();
        ActivationStartEvent startEvent = ActivationStartEvent.INSTANCE;
        eventPublisher.postEvent(startEvent);
        ((LicenseManager) this.callback.target).getEventPublisher().postEvent(startEvent);
        EeLicenseInfo licenseInfo = new EeLicenseInfo(this.license, this.dateProvider, this.timeHelper);
        // The settings are committed before the callback runs, so a handler of the finished
        // activation already sees the new activation type.
        this.settings.edit().setActivationType(LicenseSectionSettings.ActivationType.Activation1).commit();
        // Hands the new license view to the callback, which completes the request.
        this.callback.onActivationFinished(this, new StoragePathTracker(true, 2, 0, licenseInfo));
    }
}
