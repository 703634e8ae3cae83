/*
 * Routes events into AntivirusOverviewViewModel LiveData; the kind fixed at construction chooses
 * which event type is expected and which values are refreshed. Every branch casts the event to its
 * expected type and writes with postValue, so it can run on any thread. Events of the right type
 * but with an unhandled subtype, ordinal or state are ignored.
 */
package com.dorrarex.viewmodel;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.events.EventHandler;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.flow.AsyncState;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus2.AvDatabaseAge;
import app.license.LicenseChangedEvent;
import app.license.LicenseController;
import app.license.LicenseEvent;
import app.license.LicenseManager;
import app.galrevan.GalreVanEnabledEvent;
import app.galrevan.GalreVanState;
import app.galrevan.GalreVanDisabled;
import javax.inject.Provider;
import app.lanvavia.LanvaViaStateChangedEvent;
import updater.UpdateCompletedEvent;
import update.UpdateEvent;

public final class OverviewEventListener implements EventHandler {
    /**
     * Values 0 to 3 select specific branches; any other value, including the 4 used by
     * policyListener, falls to the policy sync branch.
     */
    public final int kind;
    public final AntivirusOverviewViewModel owner;

    public OverviewEventListener(AntivirusOverviewViewModel antivirusOverviewViewModel, int kind) {
        this.kind = kind;
        this.owner = antivirusOverviewViewModel;
    }

    @Override
    public final void onEvent(Object event) {
        switch (kind) {
            case 0:
                {
                    AntivirusEvent antivirusEvent = (AntivirusEvent) event;
                    AntivirusOverviewViewModel owner = this.owner;
                    AntivirusEventType type = antivirusEvent.type;
                    // Dispatches on the raw AntivirusEventType ordinal.
                    switch (type.ordinal()) {
                        // Ordinal 4 rereads the last scan date, file count and scan type from
                        // settings, posting a null type when no scan info exists, as the
                        // constructor does.
                        case 4:
                            {
                                Provider settingsProvider = owner.settingsProvider;
                                owner.lastScanDate.postValue(((Settings) settingsProvider.get()).getAntivirusSettings().getLastScanDate());
                                owner.lastScanFilesCount.postValue(((Settings) settingsProvider.get()).getAntivirusSettings().getLastScanFilesCount());
                                AntivirusScanStartParams lastScanInfo = ((Settings) settingsProvider.get()).getAntivirusSettings()
                                        .getLastScanInfo();
                                owner.lastScanType.postValue(lastScanInfo != null ? lastScanInfo.getScanType() : null);
                                return;
                            }
                        // Ordinal 12 refreshes status and timestamp, ordinal 16 refreshes status
                        // only, and other ordinals change nothing. These numbers follow the
                        // declaration order of AntivirusEventType, so reordering that enum changes
                        // which events match.
                        case 12:
                            owner.databasesStatus.postValue(AvDatabaseAge.getStatus());
                            owner.databasesUpdateTime.postValue(AvDatabaseAge.getDatabasesTimestamp());
                            return;
                        case 16:
                            owner.databasesStatus.postValue(AvDatabaseAge.getStatus());
                            return;
                        default:
                            return;
                    }
                }
            case 1:
                {
                    LicenseEvent licenseEvent = (LicenseEvent) event;
                    // Only LicenseChangedEvent reposts; other license events leave licenseInfo as
                    // is.
                    if (licenseEvent instanceof LicenseChangedEvent) {
                        this.owner.licenseInfo.postValue(((LicenseManager) (LicenseController) owner.licenseProvider.get()).licenseInfo);
                    }
                    return;
                }
            case 2:
                {
                    UpdateEvent updateEvent = (UpdateEvent) event;
                    // Only completed updates refresh the database status; the timestamp is not
                    // touched here.
                    if (updateEvent instanceof UpdateCompletedEvent) {
                        this.owner.databasesStatus.postValue(AvDatabaseAge.getStatus());
                    }
                    return;
                }
            case 3:
                {
                    GalreVanState configEvent = (GalreVanState) event;
                    // Enabled and disabled events post true or false; any other GalreVanState
                    // posts nothing.
                    if (configEvent instanceof GalreVanEnabledEvent) {
                        this.owner.protectionEnabled.postValue(Boolean.TRUE);
                    } else if (configEvent instanceof GalreVanDisabled) {
                        this.owner.protectionEnabled.postValue(Boolean.FALSE);
                    }
                    return;
                }
            default:
                {
                    LanvaViaStateChangedEvent syncEvent = (LanvaViaStateChangedEvent) event;
                    // The policy is reread only once the sync reaches Finished, using the same
                    // nonzero test as the constructor.
                    if (syncEvent.state.state == AsyncState.Finished) {
                        this.owner.policyEnabled.postValue(((Settings) owner.settingsProvider.get()).getAdministrationSettings().getPolicy() != 0);
                    }
                    return;
                }
        }
    }
}
