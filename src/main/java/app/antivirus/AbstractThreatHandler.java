package app.antivirus;

import android.content.Context;

import antivirus.AccessibilityController;

import app.antivirus.rtp.ThreatResultHandler;
import app.antivirus.rtp.UserActionExecutor;
import app.featureflags.FeatureFlagChecker;

import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.antivirus.uninstallers.ThreatActionProcessor;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

/**
 * Shared handling of the threats one initiator (real-time protection, a scan) finds: the alert,
 * the report, and the choice between asking the user and acting at once.
 */
public abstract class AbstractThreatHandler {
    public final AlertSoundPort soundPlayer;
    public final AccessibilityController antivirusUtils;
    public final ThreatActionDispatcher userActionProvider;
    public final UserActionExecutor userActionListener;
    public final ThreatListener notifier;
    public final UserActionInitiatorType initiator;
    public final ThreatActionProcessor uninstallVirusAppHelper;
    public final FeatureFlagChecker featureFlagConfig;

    protected AbstractThreatHandler(AlertSoundPort soundPlayer, AccessibilityController antivirusUtils,
                                    ThreatActionDispatcher userActionProvider, UserActionExecutor userActionListener,
                                    ThreatResultHandler reports, UserActionInitiatorType initiator,
                                    ThreatActionProcessor uninstallVirusAppHelper, FeatureFlagChecker featureFlagConfig) {
        this.soundPlayer = soundPlayer;
        this.antivirusUtils = antivirusUtils;
        this.userActionProvider = userActionProvider;
        this.userActionListener = userActionListener;
        this.notifier = reports;
        this.initiator = initiator;
        this.uninstallVirusAppHelper = uninstallVirusAppHelper;
        this.featureFlagConfig = featureFlagConfig;
    }

    public Context getContext() {
        return antivirusUtils.context;
    }

    /**
     * Asks the user what to do with the threat when the device lets the user decide; otherwise
     * the threat is processed at once and the result goes to the report.
     */
    public void removeThreat(DetailedThreatInfo info) {
        if (uninstallVirusAppHelper.isActionAllowed(initiator, info.isWorkProfileThreat())) {
            userActionProvider.requestAction(userActionListener, initiator, info);
        } else {
            uninstallVirusAppHelper.processThreat(info, notifier, initiator, null);
        }
    }
}
