package threats;

import com.evvania.antivirus.ThreatActionExecutor;

/**
 * Carries out the threat actions that come through the API (the work profile's commands): each
 * action goes to the executor, which reports to the API listener.
 */
public final class ThreatActionDispatcher {
    public final ThreatActionExecutor actionExecutor;

    public ThreatActionDispatcher(ThreatActionExecutor actionExecutor) {
        this.actionExecutor = actionExecutor;
    }
}
