/*
 * Decides whether cloud reputation requests are on and pushes that decision to
 * NorsaViaConfigurator. onEvent filters incoming events down to LicenseChangedEvent and calls
 * applyKsnState. applyKsnState recomputes the flag through isKsnEnabled and computeKsnEnabled,
 * then compares it with the cached lastKsnEnabled. Only a differing result reaches the SDK,
 * updates the cache and posts KsnStateChangedEvent.
 */
package alvebex;

import androidx.core.view.i_2;

import app.factory.KsnSettingsManager;
import app.license.ActivationEventHandler;
import app.license.LicenseChangedEvent;
import app.license.LicenseController;
import app.license.LicenseEvent;
import app.license.LicenseManager;

import com.norsavia.internal.NorsaViaConfigurator;
import com.evvania.events.EventHandler;
import com.evvania.events.KsnStateChangedEvent;
import com.evvania.events.ProtectionEvent;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.licensing.LicensedAction;

/**
 * Turns KSN on or off based on:
 * <ul>
 * <li>user preference (Settings)</li>
 * <li>license state</li>
 * <li>KPSN status (KsnSettingsManager)</li>
 * </ul>
 *
 * <p>The state is applied when a license change event arrives. The SDK is only called, and a
 * state change event only posted, when the computed state differs from the last applied one.
 */
public final class KsnController implements CloudCheckProvider, EventHandler, KsnComponent {

    public final Settings settings;
    public final LicenseController licenseHolder;
    public final KsnSettingsManager ksnStatus;
    public final i_2 viewHelper;
    public final ActivationEventHandler eventSource;
    public final ProtectionEvent eventBus;
    /**
     * Null until the first applyKsnState, so the first call always reaches the SDK, whether the
     * computed value is true or false.
     */
    public Boolean lastKsnEnabled;

    public KsnController(Settings settings,
                  LicenseController licenseHolder,
                  KsnSettingsManager ksnStatus,
                  ActivationEventHandler eventSource, ProtectionEvent eventBus) {
        this.settings = settings;
        this.licenseHolder = licenseHolder;
        this.ksnStatus = ksnStatus;
        this.viewHelper = new i_2();
        this.eventSource = eventSource;
        this.eventBus = eventBus;
    }

    /**
     * Needs no instance and reads all three inputs fresh on every call. Any single false gives
     * false: for example, user and license allow it but ksnStatus.ready is false, so KSN stays
     * off.
     */
    public static boolean computeKsnEnabled(Settings settings,
                                             LicenseController licenseHolder,
                                             KsnSettingsManager ksnStatus) {
        boolean userAllowedKsn = settings.getSystemManagementSettings().isKsnAllowed();
        // licenseHolder must really be a LicenseManager, or this cast throws ClassCastException.
        boolean administratorAllowedKsn = ((LicenseManager) licenseHolder).licenseInfo.isAllowed(LicensedAction.ServerRequest);
        boolean kpsnExists = ksnStatus.ready;

        return userAllowedKsn && administratorAllowedKsn && kpsnExists;
    }

    public final boolean isKsnEnabled() {
        return computeKsnEnabled(settings, licenseHolder, ksnStatus);
    }

    public final void applyKsnState() {
        boolean ksnEnabled = isKsnEnabled();
        // The null check must come first, because comparing the Boolean with a boolean unboxes it
        // and a null would throw NullPointerException.
        if (lastKsnEnabled == null || lastKsnEnabled != ksnEnabled) {
            viewHelper.getClass();
            NorsaViaConfigurator.enableKsn(ksnEnabled);

            // Cached only after enableKsn returns. If that call throws, the old value stays and
            // the next license change retries.
            lastKsnEnabled = ksnEnabled;

            // The same INSTANCE is posted for both on and off, so receivers must ask isKsnEnabled
            // for the new state.
            eventBus.postEvent(KsnStateChangedEvent.INSTANCE);
        }
    }

    @Override
    public final void onEvent(Object event) {
        // Any event that is not a LicenseEvent throws ClassCastException here. LicenseEvent
        // subtypes other than LicenseChangedEvent are ignored.
        if (((LicenseEvent)event) instanceof LicenseChangedEvent) {
            applyKsnState();
        }
    }
}
