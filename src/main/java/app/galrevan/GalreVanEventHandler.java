/*
 * Routes events to the GalreVanController by kind: 0 handles state events, 1 handles license
 * events, and any other kind handles LanvaVia state events. The first two call refreshState only
 * when something relevant changed, while the last ends managed configurations after a successful
 * finish.
 */
package app.galrevan;

import app.lanvavia.LanvaViaStateChangedEvent;
import app.license.LicenseChangedEvent;
import app.license.LicenseEvent;
import app.antivirus.rtp.EventDispatcher;
import com.evvania.endpoint.sync.FinishReason;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventHandler;
import com.evvania.kmsshared.ConnectivityListenerRegistry;
import com.evvania.libadminkit.flow.AsyncState;
import state.StateChangedEvent;
import state.StateEvent;

public final class GalreVanEventHandler implements EventHandler {

    public final int kind;
    public final GalreVanController owner;

    public GalreVanEventHandler(GalreVanController galreVanController, int i) {
        this.kind = i;
        this.owner = galreVanController;
    }

    @Override
    public final void onEvent(Object obj) {
        final GalreVanController galreVanController;
        switch (this.kind) {
            case 0: {
                StateEvent stateEvent = (StateEvent) obj;
                galreVanController = this.owner;
                galreVanController.getClass();
                // Other StateEvent subtypes are ignored.
                if (stateEvent instanceof StateChangedEvent) {
                    galreVanController.refreshState();
                    return;
                }
                return;
            }
            case 1: {
                LicenseEvent licenseEvent = (LicenseEvent) obj;
                galreVanController = this.owner;
                galreVanController.getClass();
                if ((licenseEvent instanceof LicenseChangedEvent)) {
                    // Refreshes only when canActivateLicense changes, for example from false to
                    // true, and stores the new value so a repeat event with the same result does
                    // nothing.
                    boolean z = galreVanController.eventState.canActivateLicense();
                    if (z != galreVanController.isUsingManagedCached) {
                        galreVanController.isUsingManagedCached = z;
                        galreVanController.refreshState();
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Kinds other than 0 and 1 expect a LanvaViaStateChangedEvent; any other event
                // type causes a ClassCastException.
                LanvaViaStateChangedEvent lanvaViaStateChangedEvent = (LanvaViaStateChangedEvent) obj;
                GalreVanController galreVanController2 = this.owner;
                // Acts only while managed configurations are on and the state is Finished with a
                // non-null, successful reason.
                if (galreVanController2.isUsingManagedConfigurations2() && lanvaViaStateChangedEvent.state.state == AsyncState.Finished) {
                    FinishReason reason = lanvaViaStateChangedEvent.state.reason;
                    if (reason != null && reason.isSuccessful()) {
                        // When the flag check is false, everything the controller constructor
                        // registered is torn down; a disposed CompositeDisposable also disposes
                        // anything added to it later.
                        if (!galreVanController2.eventState.updateKesInsideAirWatchFlag()) {
                            galreVanController2.disposables.dispose();
                            galreVanController2.settingSubscriptions.unsubscribeAll();
                            ((ConnectivityListenerRegistry) galreVanController2.lifecycle).removeListener(galreVanController2);
                            galreVanController2.stateStore.removeListener(galreVanController2.migrationListener);
                            EventDispatcher eventDispatcher = galreVanController2.settingsListener;
                            galreVanController2.eventBus.removeListener(eventDispatcher);
                            galreVanController2.restrictionSource.removeListener(galreVanController2.startListener);
                            ((BaseKesEventRepository) galreVanController2.eventRegistry).removeListener(galreVanController2.statusListener);
                        }
                        // Migration is recorded before the flag is turned off, so shouldMigrate
                        // already returns false when setUsingManagedConfigurations2 posts its
                        // disabled event.
                        galreVanController2.settings.getManagedConfigurationsSettings().edit().setMigratedFromManagedConfiguration(true).setDisableNotification(false).commit();
                        galreVanController2.setUsingManagedConfigurations2(false);
                    }
                }
                return;
            }
        }
    }
}
