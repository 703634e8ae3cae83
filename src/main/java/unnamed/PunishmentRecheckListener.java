/*
 * Calls ComplianceManager.recheck(false) on every root-state event from the root detector, so
 * violations are recomputed and those already held keep their dates.
 */
package unnamed;

import com.evvania.rootdetector.RootDetectorController$RootStateEvent;

final class PunishmentRecheckListener implements EventListener<RootDetectorController$RootStateEvent> {
    private ComplianceManager manager;

    PunishmentRecheckListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(RootDetectorController$RootStateEvent event) {
        this.manager.recheck(false);
    }
}
