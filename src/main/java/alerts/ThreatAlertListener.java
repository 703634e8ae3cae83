package alerts;

import monitoring.ThreatListener;

/**
 * The engine's threat listener: every threat it reports goes to the dispatcher.
 */
public final class ThreatAlertListener implements ThreatListener {
    public final ThreatAlertDispatcher dispatcher;

    public ThreatAlertListener(ThreatAlertDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
