package app.simfilter;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SIM ids that the SIM watch accepts without counting their change as a SIM replacement.
 */
public final class SimIdFilter {
    public final CopyOnWriteArrayList<String> data = new CopyOnWriteArrayList<>();

    public void setAllowed(Collection<String> simIds) {
        this.data.clear();
        if (simIds != null) {
            this.data.addAll(simIds);
        }
    }

    public boolean isAllowed(String simId) {
        return simId != null && this.data.contains(simId);
    }
}
