package unnamed;

import com.evvania.licensing.LicenseEvent;

/**
 * Every event delivered here triggers a recheck. An unchanged result is a no-op.
 */
final class PunishmentRecheckListener implements EventListener<LicenseEvent> {
    private ComplianceManager manager;

    PunishmentRecheckListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(LicenseEvent event) {
        this.manager.recheck(false);
    }
}
