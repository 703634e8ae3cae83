package unnamed;

/**
 * Every event delivered here triggers a recheck. An unchanged result is a no-op.
 */
final class PolicyRecheckListener implements EventListener {
    private ComplianceManager manager;

    PolicyRecheckListener(ComplianceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(Event2 event) {
        this.manager.recheck(false);
    }
}
