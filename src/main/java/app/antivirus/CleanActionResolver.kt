/*
 * Decides which clean action to apply to a detected threat, and queues threats for a dialog where
 * the user chooses. Two mutable settings each carry a target action and a fixed flag: one is for
 * riskware and adware, the other for every other threat type. getAction and getOnDemandAction pick
 * one of them by threat type; unless it is fixed, resolveAction refreshes both targets from the
 * antivirus section settings. These methods and resetActions lock the same instance, so a resolve
 * never interleaves with a reset. requestAction doesn't touch the settings; it shares its queue
 * with the dialog activity under a lock on that activity's class.
 */
package app.antivirus

import antivirus.dialogs.ThreatActionRequest
import javax.inject.Provider
import app.antivirus.StatefulPayload as ActionSetting
import app.antivirus.ThreatActionListener as ActionListener
import com.dorrarex.dialogs.AvUserActionDialogActivity
import com.norsavia.antivirus.ThreatType
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.kmsshared.settings.AntivirusModes
import com.evvania.kmsshared.settings.AntivirusSectionSettings
import com.evvania.kmsshared.settings.DetailedThreatInfo
import notifications.AvDialogNotification
import notifications.AvDialogNotification as UserActionDialogNotification

open class CleanActionResolver(
    val settings: AntivirusSectionSettings,
    dialogNotification: UserActionDialogNotification,
    val provider: Provider<*>
) : ThreatActionDispatcher {

    /**
     * Used for every threat type other than Riskware and Adware, including null. It starts as
     * Delete and not fixed, which is the state resetActions restores.
     */
    @JvmField val generalAction = ActionSetting(AvActionType.Delete, false)
    @JvmField val riskAction = ActionSetting(AvActionType.Delete, false)
    val dialogLauncher: AvDialogNotification = dialogNotification

    override fun requestAction(
        listener: ActionListener,
        initiator: UserActionInitiatorType,
        info: DetailedThreatInfo?
    ) {
        provider.get()
        // The check and the add run under one lock on the activity class, so two calls for the
        // same threat info can't both queue it. A duplicate yields false, and no second dialog is
        // shown.
        synchronized(AvUserActionDialogActivity::class.java) {
            val exists = AvUserActionDialogActivity.pendingDialogs.any { it.threatInfo == info }
            if (!exists) {
                AvUserActionDialogActivity.pendingDialogs.add(ThreatActionRequest(listener, initiator, info))
            } else {
                false
            }
        }.also { shouldShow ->
            if (shouldShow) {
                // Runs only when add reported a newly queued request.
                dialogLauncher.show()
            }
        }
    }

    @Synchronized
    fun getOnDemandAction(threatType: ThreatType?): ActionSetting? = resolveAction(
        riskAction
            .takeIf { threatType == ThreatType.Riskware || threatType == ThreatType.Adware }
            ?: generalAction
    ) {
        val cleanMode = settings.onDemandCleanMode
        // AskUser yields null, so resolveAction returns null instead of an action.
        if (cleanMode == AntivirusModes.CleanMode.AskUser) {
            null
        } else {
            when (cleanMode) {
                AntivirusModes.CleanMode.Delete -> AvActionType.Delete
                AntivirusModes.CleanMode.Quarantine -> AvActionType.Quarantine
                AntivirusModes.CleanMode.Skip -> AvActionType.Skip
                AntivirusModes.CleanMode.AskUser ->
                    throw IllegalArgumentException("Incorrect CleanMode enum value: $cleanMode")
            }
        }
    }

    @Synchronized
    fun getAction(
        threatType: ThreatType?,
        initiator: UserActionInitiatorType?
    ): ActionSetting? = resolveAction(
        riskAction
            .takeIf { threatType == ThreatType.Riskware || threatType == ThreatType.Adware }
            ?: generalAction
    ) {
        // The monitor mode has three values and each maps to an action, so this path never yields
        // null. Any other initiator, including null, follows the on-demand mode.
        if (initiator == UserActionInitiatorType.RealTimeProtection) {
            when (settings.monitorCleanMode) {
                AntivirusModes.MonitorCleanMode.Delete -> AvActionType.Delete
                AntivirusModes.MonitorCleanMode.Quarantine -> AvActionType.Quarantine
                AntivirusModes.MonitorCleanMode.Skip -> AvActionType.Skip
            }
        } else {
            val cleanMode = settings.onDemandCleanMode
            if (cleanMode == AntivirusModes.CleanMode.AskUser) {
                null
            } else {
                when (cleanMode) {
                    AntivirusModes.CleanMode.Delete -> AvActionType.Delete
                    AntivirusModes.CleanMode.Quarantine -> AvActionType.Quarantine
                    AntivirusModes.CleanMode.Skip -> AvActionType.Skip
                    AntivirusModes.CleanMode.AskUser ->
                        throw IllegalArgumentException("Incorrect CleanMode enum value: $cleanMode")
                }
            }
        }
    }

    @Synchronized
    fun resetActions() {
        // Takes the same lock as the getters, so no resolve sees a half-reset pair.
        generalAction.target = AvActionType.Delete
        generalAction.flag = false
        riskAction.target = AvActionType.Delete
        riskAction.flag = false
    }

    // Unless the chosen setting is fixed, the action from the settings becomes the target of both settings
    private fun resolveAction(
        setting: ActionSetting,
        actionProvider: () -> AvActionType?
    ): ActionSetting? {
        // When the setting is fixed, the provider isn't called and the stored target is returned
        // unchanged.
        if (!setting.flag) {
            // A null action (AskUser) leaves both targets untouched and returns null, even though
            // the setting still holds a target.
            val action = actionProvider() ?: return null
            generalAction.target = action
            riskAction.target = action
        }
        // Returns a new object, so callers that change it don't alter the stored settings.
        // Example: not fixed, on-demand mode Quarantine, threat Adware gives both targets
        // Quarantine and returns (Quarantine, false).
        return ActionSetting(setting.target, setting.flag)
    }
}
