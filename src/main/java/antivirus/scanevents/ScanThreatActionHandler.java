/*
 * Reacts to an action taken on a detected threat. When the scan has completed, it only counts the
 * action on the scan observer. Otherwise it hands the action to the executor, and first records it
 * in one of two slots on the dispatcher if the payload is flagged and the threat is not an
 * application. The handler keeps no state beyond the three collaborators set in its constructor.
 */
package antivirus.scanevents;

import app.antivirus.CleanActionResolver;
import app.antivirus.StatefulPayload;
import app.antivirus.ThreatActionDispatcher;
import app.antivirus.ThreatActionListener;

import com.norsavia.antivirus.ThreatType;
import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.ThreatActionExecutor;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

public final class ScanThreatActionHandler implements ThreatActionListener {
    public final ThreatActionDispatcher threatStore;
    public final ThreatActionExecutor threatNotifier;
    public final ScanStateHolder scanObserver;

    @Override
    public final void notifyThreatAction(StatefulPayload payload, DetailedThreatInfo threatInfo,
                                         UserActionInitiatorType initiatorType, boolean scanCompleted) {
        // The payload's target must hold an AvActionType, or this cast throws ClassCastException.
        AvActionType action = (AvActionType) payload.target;

        if (scanCompleted) {
            ((ScanReporter) this.scanObserver).countAction(action);
        } else {
            // Store the action in the slot for this threat category
            if (payload.flag) {
                // Check if it's not an application action
                if (!threatInfo.isApplication()) {
                    ThreatActionDispatcher store = this.threatStore;
                    ThreatType threatType = threatInfo.getThreatType();

                    CleanActionResolver resolver = (CleanActionResolver) store;

                    // Locking on the resolver keeps target and flag from being written apart when
                    // two notifications arrive at once.
                    synchronized (resolver) {

                        StatefulPayload stateToUpdate;
                        // Riskware and Adware go to the risk slot; every other type, including a
                        // null one, goes to the general slot.
                        if (threatType != ThreatType.Riskware && threatType != ThreatType.Adware) {
                            stateToUpdate = resolver.generalAction;
                        } else {
                            stateToUpdate = resolver.riskAction;
                        }
                        stateToUpdate.target = action;
                        // Setting the flag after the target marks the slot as holding a recorded
                        // action.
                        stateToUpdate.flag = true;
                    }
                }
            }

            // This runs for every notification made before completion, whether or not a slot was
            // updated; the last argument is passed as null.
            this.threatNotifier.execute(initiatorType, threatInfo, action, null);
        }
    }

    public ScanThreatActionHandler(ThreatActionDispatcher threatStore, ScanStateHolder observer,
                                ThreatActionExecutor threatNotifier) {
        this.threatStore = threatStore;
        this.threatNotifier = threatNotifier;
        this.scanObserver = observer;
    }
}
