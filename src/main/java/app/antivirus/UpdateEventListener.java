/*
 * Reacts to events on behalf of AntivirusBasesUpdater. Antivirus update events replace its
 * basesState under stateLock and republish it as a BasesUpdateStateChanged event, then signal
 * AntivirusListenerRegistry. Qualifying activation events, and LanvaVia state changes that reach
 * Finished, call runFirstUpdateIfNeeded, which may start the first bases update.
 */
package app.antivirus;

import com.dorrarex.antivirus.AntivirusListenerRegistry;
import com.evvania.antivirus.AntivirusEvent;
import app.lanvavia.LanvaViaStateChangedEvent;
import app.license.ActivationInfoEvent;
import app.license.LicenseEvent;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusUpdateBasesStateType;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.endpoint.SyncManager;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventHandler;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.libadminkit.flow.AsyncState;

/**
 * One handler class whose behaviour is chosen by type. Type 0 handles AntivirusEvent, 1 handles
 * LicenseEvent, and any other value handles LanvaViaStateChangedEvent. The object is cast
 * without checks, so a handler registered for the wrong event type throws ClassCastException.
 */
public final class UpdateEventListener implements EventHandler {
    public final int type;
    public final AntivirusBasesUpdater updater;

    public UpdateEventListener(AntivirusBasesUpdater antivirusBasesUpdater, int type) {
        this.type = type;
        this.updater = antivirusBasesUpdater;
    }

    @Override // com.evvania.events.EventHandler
    public final void onEvent(Object obj) {
        switch (this.type) {
            case 0:
                AntivirusBasesUpdater antivirusBasesUpdater = this.updater;
                AntivirusEvent antivirusEvent = (AntivirusEvent) obj;
                // Holding stateLock keeps the state swap and its posted event together for any
                // other holder of the lock.
                synchronized (antivirusBasesUpdater.stateLock) {
                    // Types without a switch-map entry give 0 and change nothing.
                    switch (AntivirusEventSwitchMap.$SwitchMap$com$kms$antivirus$AntivirusEventType[antivirusEvent.type.ordinal()]) {
                        case 1:
                            AntivirusUpdateReason antivirusUpdateReason = (AntivirusUpdateReason) antivirusEvent.data;
                            // A started event installs a new Running state rather than cloning the
                            // current one, as the other two cases do.
                            AntivirusUpdateState basesState = new AntivirusUpdateState(AntivirusUpdateBasesStateType.Running);
                            antivirusBasesUpdater.basesState = basesState;
                            AntivirusEvent newEvent = AntivirusEventType.BasesUpdateStateChanged.newEvent(basesState);
                            ((BaseKesEventRepository) antivirusBasesUpdater.eventBus).postEvent(newEvent);
                            // The registry gets true for started, progress and finished alike.
                            AntivirusListenerRegistry.notifyUpdateStateChanged(true);
                            break;
                        case 2:
                            AntivirusEvent.toInt(antivirusEvent.data);
                            // Progress leaves the state type as it was; the clone is stored and
                            // posted.
                            AntivirusUpdateState clone = antivirusBasesUpdater.basesState.clone();
                            clone.getClass();
                            antivirusBasesUpdater.basesState = clone;
                            AntivirusEvent newEvent2 = AntivirusEventType.BasesUpdateStateChanged.newEvent(clone);
                            ((BaseKesEventRepository) antivirusBasesUpdater.eventBus).postEvent(newEvent2);
                            AntivirusListenerRegistry.notifyUpdateStateChanged(true);
                            break;
                        case 3:
                            AntivirusUpdateState clone2 = antivirusBasesUpdater.basesState.clone();
                            // Finish sets only the clone's type to Stopped, the type the updater
                            // starts with.
                            clone2.stateType = AntivirusUpdateBasesStateType.Stopped;
                            antivirusBasesUpdater.basesState = clone2;
                            AntivirusEvent newEvent3 = AntivirusEventType.BasesUpdateStateChanged.newEvent(clone2);
                            ((BaseKesEventRepository) antivirusBasesUpdater.eventBus).postEvent(newEvent3);
                            AntivirusListenerRegistry.notifyUpdateStateChanged(true);
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 1:
                LicenseEvent licenseEvent = (LicenseEvent) obj;
                AntivirusBasesUpdater antivirusBasesUpdater2 = this.updater;
                antivirusBasesUpdater2.getClass();
                // Only ActivationInfoEvent instances count. Network state comes from the
                // connectivity checker rather than the event, and the profile-owner or no-sync
                // gate matches onConnectivityStateChanged.
                if ((licenseEvent instanceof ActivationInfoEvent)
                        && ((ConnectionStateHolder) (NetworkAvailabilityChecker) antivirusBasesUpdater2.connectivityChecker.get()).isNetworkAvailable()
                        && (antivirusBasesUpdater2.workProfileInfoProvider.isProfileOwner()
                                || !((SyncManager) antivirusBasesUpdater2.endpointProvider.get()).isSyncAllowed())) {
                    // Runs without stateLock; it may enter the synchronized startUpdate.
                    antivirusBasesUpdater2.runFirstUpdateIfNeeded();
                    return;
                }
                return;
            default:
                LanvaViaStateChangedEvent lanvaViaStateChangedEvent = (LanvaViaStateChangedEvent) obj;
                AntivirusBasesUpdater antivirusBasesUpdater3 = this.updater;
                antivirusBasesUpdater3.getClass();
                // Any other asyncState is ignored; only Finished can lead to a first update.
                if (lanvaViaStateChangedEvent.state.asyncState == AsyncState.Finished) {
                    antivirusBasesUpdater3.runFirstUpdateIfNeeded();
                    return;
                }
                return;
        }
    }
}
