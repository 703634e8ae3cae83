/*
 * Decides whether analytics collection may run and applies that decision to the FirebaseAnalytics
 * instance. The fields are fixed at construction. updateAnalyticsState combines four conditions: a
 * GOOGLE mobile services provider, Google Analytics allowed in system management settings, a
 * license that permits server requests, and marketing stats enabled. It stores the combined result
 * in analyticsEnabled and forwards it to analytics. SettingChangedListener calls it whenever a
 * setting changes.
 */
package analytics;

import agreement.AgreementListener;
import app.agreement.AgreementCoordinator;
import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.services.MobileServicesInteractor;

import com.google.android.gms.internal.measurement.N_2;
import com.google.android.gms.internal.measurement.T_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.licensing.LicensedAction;
import com.evvania.services.domain.MobileServicesProvider;

/**
 * Analytics collection consent manager
 */
public final class AnalyticsConsent {
	public final AgreementListener consentChecker;
	public final LicenseController licensing;
	public final MobileServicesInteractor serviceProvider;
	public final Settings settings;
	public final FirebaseAnalytics analytics;
	public final ActivationEventHandler activationHandler;

	/**
	 * Stays false until updateAnalyticsState first runs; after that it holds the most recently
	 * computed result.
	 */
	public boolean analyticsEnabled;

	public AnalyticsConsent(Settings settings, LicenseController licensing, AgreementListener consentChecker, final FirebaseAnalytics analytics, MobileServicesInteractor serviceProvider, ActivationEventHandler activationHandler) {
		this.settings = settings;
		this.consentChecker = consentChecker;
		this.licensing = licensing;
		this.analytics = analytics;
		this.serviceProvider = serviceProvider;
		this.activationHandler = activationHandler;
	}

	/**
	 * Synchronizes analytics state with current consent state
	 */
	public final void updateAnalyticsState() {
		// Conditions are checked left to right and stop at the first false one, so with a
		// non-GOOGLE provider neither cast is reached; otherwise licensing must be a
		// LicenseManager and consentChecker an AgreementCoordinator, or a ClassCastException is
		// thrown.
		this.analyticsEnabled = this.serviceProvider.getMobileServicesProvider() == MobileServicesProvider.GOOGLE
				&& this.settings.getSystemManagementSettings().isGoogleAnalyticsAllowed()
				&& ((LicenseManager) this.licensing).licenseInfo.isAllowed(LicensedAction.ServerRequest)
				&& ((AgreementCoordinator) this.consentChecker).isMarketingStatsEnabled();
		final N_2 measurement = this.analytics.a;
		// The flag is forwarded on every call, whether it is true or false.
		measurement.e(new T_2(measurement, Boolean.valueOf(this.analyticsEnabled), 1));
	}
}
