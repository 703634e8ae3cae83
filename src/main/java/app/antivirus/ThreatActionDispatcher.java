/*
 * Single-method contract for requesting a threat action, with a ThreatActionListener to call back.
 */
package app.antivirus;

import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

public interface ThreatActionDispatcher {
    void requestAction(ThreatActionListener threatActionListener, UserActionInitiatorType userActionInitiatorType, DetailedThreatInfo detailedThreatInfo);
}
