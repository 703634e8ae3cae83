/*
 * Callback about a threat action, given a payload, threat details, initiator type and a flag.
 */
package app.antivirus;

import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

public interface ThreatActionListener {
    void notifyThreatAction(StatefulPayload statefulPayload, DetailedThreatInfo detailedThreatInfo, UserActionInitiatorType userActionInitiatorType, boolean z);
}
