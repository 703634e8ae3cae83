package app.antivirus.rtp

import app.antivirus.StatefulPayload
import app.antivirus.ThreatActionListener
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.ThreatActionExecutor
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.kmsshared.settings.DetailedThreatInfo

/**
 * Threat action listener for Real time protection.
 *
 * Executes the action chosen by the user unless the action is skipped.
 */
class UserActionExecutor(private val threatActionExecutor: ThreatActionExecutor) :
    ThreatActionListener {

    /**
     * Nothing runs when skipAction is true.
     */
    override fun notifyThreatAction(
        payload: StatefulPayload,
        threatInfo: DetailedThreatInfo,
        initiatorType: UserActionInitiatorType,
        skipAction: Boolean
    ) {
        if (skipAction) {
            return
        }

        // payload.target must be an AvActionType, otherwise the cast throws ClassCastException.
        threatActionExecutor.execute(
            initiatorType,
            threatInfo,
            payload.target as AvActionType,
            null
        )
    }
}
