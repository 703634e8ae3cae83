package app.services;

import agreement.AgreementListener;

import com.evvania.kmsshared.settings.Settings;

/**
 * Holds what decides whether the mobile services may be used: their state, the user's
 * agreements, the settings and whether Google Play services are available.
 */
public final class ServicesController {
    public final Object servicesState;
    public final AgreementListener agreements;
    public final Settings settings;
    public final ServicesAvailabilityChecker availabilityChecker;

    public ServicesController(Object servicesState, AgreementListener agreements, Settings settings,
                              ServicesAvailabilityChecker availabilityChecker) {
        this.servicesState = servicesState;
        this.agreements = agreements;
        this.settings = settings;
        this.availabilityChecker = availabilityChecker;
    }

    /** Whether Google Play services can be used now. */
    public boolean isGoogleServicesAvailable() {
        return this.availabilityChecker.isAvailable();
    }
}
