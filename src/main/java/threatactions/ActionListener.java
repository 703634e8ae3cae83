package threatactions;

import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;

import useraction.AvActionResult;

/**
 * Hears the user's decision on a threat shown in the threat dialog.
 */
public interface ActionListener {
    /**
     * @param sameThreat true when the decision was made for another report of this same threat
     */
    void onUserAction(AvActionResult action, DetailedThreatInfo threat, UserActionInitiatorType initiator, boolean sameThreat);
}
