/*
 * Phone-state listener that keeps the roaming flag in the general settings in step with the
 * network. It posts event 55 when the device enters roaming and event 56 when it leaves, and acts
 * only on in-service updates.
 */
package app.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import browser.BrowserSettings;

import com.evvania.kmsshared.settings.GeneralSectionSettings;
import com.evvania.kmsshared.settings.SettingsProvider;

public final class RoamingStateListener extends PhoneStateListener {
    /**
     * Same value as ServiceState.STATE_IN_SERVICE.
     */
    public static final int SERVICE_IN_SERVICE = 0;
    public final SettingsProvider settings;

    public RoamingStateListener(final SettingsProvider settings) {
        super();
        this.settings = settings;
    }

    @Override
    public final void onServiceStateChanged(final ServiceState serviceState) {
        // Updates for any other service state are ignored, so the stored flag keeps its last
        // in-service value.
        if (serviceState.getState() != SERVICE_IN_SERVICE) {
            return;
        }
        final GeneralSectionSettings generalSettings = this.settings.getGeneralSettings();
        final boolean deviceInRoaming = generalSettings.isDeviceInRoaming();
        final boolean roaming = serviceState.getRoaming();
        // The event and the settings commit happen only when the flag changes, so repeated updates
        // with the same roaming value do nothing.
        if (roaming != deviceInRoaming) {
            if (roaming) {
                BrowserSettings.postEvent(55, null);
            } else {
                BrowserSettings.postEvent(56, null);
            }
            generalSettings.edit().setDeviceInRoaming(roaming).commit();
        }
    }
}
