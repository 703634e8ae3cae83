package alerts;

import app.antivirus.ThreatListener;

/**
 * Hands the threats the engine reports to the sink; origin tells whether they come from the work
 * profile.
 */
public final class ThreatAlertDispatcher {
    public final ThreatListener sink;
    public final boolean origin;

    public ThreatAlertDispatcher(ThreatListener sink, boolean origin) {
        this.sink = sink;
        this.origin = origin;
    }
}
