package app.common;

import app.dualsim.DualSimMonitor;
import app.sim.SimSlotInfo;

/**
 * A task of the kind given by its index. Kind 8 records the SIM slots of the last refresh in the
 * dual-SIM monitor, so the next refresh compares against them.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public IndexedRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                ((DualSimMonitor) target).knownSlots = (SimSlotInfo[]) value;
                break;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
