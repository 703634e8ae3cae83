package threatactions;

import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

import useraction.SessionStateProvider;

/**
 * Hears the user's decision on a threat shown in the threat dialog.
 */
public interface ActionListener {
    /**
     * @param sameThreat true when the decision was made for another report of this same threat
     */
    void onUserAction(SessionStateProvider action, DetailedThreatInfo threat, UserActionInitiatorType initiator, boolean sameThreat);
}
