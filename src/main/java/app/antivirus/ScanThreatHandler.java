package app.antivirus;

import antivirus.AccessibilityController;
import app.antivirus.rtp.ThreatResultHandler;
import app.antivirus.rtp.UserActionExecutor;
import app.featureflags.FeatureFlagChecker;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.antivirus.uninstallers.ThreatActionProcessor;

/**
 * Threat handler of the on-demand scan: each threat is offered to the user, or processed at once
 * where the device leaves the user no choice.
 */
public final class ScanThreatHandler extends AbstractThreatHandler {

    public ScanThreatHandler(AlertSoundPort soundPlayer, AccessibilityController antivirusUtils,
                             ThreatActionDispatcher userActionProvider, UserActionExecutor userActionListener,
                             ThreatResultHandler reports, ThreatActionProcessor uninstallVirusAppHelper,
                             FeatureFlagChecker featureFlagConfig) {
        super(soundPlayer, antivirusUtils, userActionProvider, userActionListener, reports,
                UserActionInitiatorType.OnDemandScan, uninstallVirusAppHelper, featureFlagConfig);
    }
}
