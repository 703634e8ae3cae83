package com.evvania.antivirus.uninstallers

import app.log.AppLog
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.kmsshared.settings.AntivirusModes
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SettingsSubscriber
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import lockscreen.SwitchedTask

/**
 * Reacts to clean mode changes: mode 0 watches the real-time protection mode,
 * any other value watches the on-demand scan mode.
 */
class CleanModeSubscriber(
    val handler: ThreatActionProcessor,
    val mode: Int
) : SettingsSubscriber, FunctionAdapter {

    override fun settingChanged() {
        when (mode) {
            0 -> {
                val prefs = handler.avPrefs.get() as AntivirusPreferences
                // -1 means no mode is stored yet. oldMode is then null, which differs from any
                // current mode, so the first notification only logs and stores the mode, because
                // null matches none of the old-mode checks below.
                val storedMode = prefs.prefs.getInt("antivirus_rtp_prefs", -1)
                val oldMode = if (storedMode != -1) AntivirusModes.MonitorCleanMode.getById(storedMode) else null
                val settingsProv = handler.settingsProvider.get() as SettingsProvider
                val newMode = settingsProv.antivirusSettings.monitorCleanMode

                // The mode is stored only after a real change, so repeated notifications carrying
                // the same setting do nothing.
                if (oldMode != newMode) {
                    AppLog.v("g", SwitchedTask(14, oldMode, newMode))
                    when (newMode) {
                        // Only leaving an acting mode (Delete or Quarantine) for Skip replays the
                        // blocked apps. Moving between Delete and Quarantine triggers neither
                        // branch.
                        AntivirusModes.MonitorCleanMode.Skip ->
                            if (oldMode == AntivirusModes.MonitorCleanMode.Delete ||
                                oldMode == AntivirusModes.MonitorCleanMode.Quarantine
                            ) {
                                handler.processBlockedThreats(UserActionInitiatorType.RealTimeProtection)
                            }

                        // Entering an acting mode from Skip replays the skipped threats so that
                        // they are finally acted on.
                        AntivirusModes.MonitorCleanMode.Delete,
                        AntivirusModes.MonitorCleanMode.Quarantine ->
                            if (oldMode == AntivirusModes.MonitorCleanMode.Skip) {
                                handler.processSkippedThreats(UserActionInitiatorType.RealTimeProtection)
                            }

                        else -> {}
                    }
                    (handler.avPrefs.get() as AntivirusPreferences).prefs.edit()
                        .putInt("antivirus_rtp_prefs", newMode.ordinal).apply()
                }
            }

            else -> {
                val prefs = handler.avPrefs.get() as AntivirusPreferences
                val storedMode = prefs.prefs.getInt("antivirus_scan_prefs", -1)
                val oldMode = if (storedMode != -1) AntivirusModes.CleanMode.getById(storedMode) else null
                val settingsProv = handler.settingsProvider.get() as SettingsProvider
                val newMode = settingsProv.antivirusSettings.onDemandCleanMode

                if (oldMode != newMode) {
                    AppLog.v("g", SwitchedTask(15, oldMode, newMode))
                    when (newMode) {
                        // For on-demand scans, AskUser counts with Skip as a non-acting mode.
                        // Switching between those two triggers nothing.
                        AntivirusModes.CleanMode.Skip,
                        AntivirusModes.CleanMode.AskUser ->
                            if (oldMode == AntivirusModes.CleanMode.Delete ||
                                oldMode == AntivirusModes.CleanMode.Quarantine
                            ) {
                                handler.processBlockedThreats(UserActionInitiatorType.OnDemandScan)
                            }

                        AntivirusModes.CleanMode.Delete,
                        AntivirusModes.CleanMode.Quarantine ->
                            if (oldMode == AntivirusModes.CleanMode.Skip ||
                                oldMode == AntivirusModes.CleanMode.AskUser
                            ) {
                                handler.processSkippedThreats(UserActionInitiatorType.OnDemandScan)
                            }

                        else -> {}
                    }
                    (handler.avPrefs.get() as AntivirusPreferences).prefs.edit()
                        .putInt("antivirus_scan_prefs", newMode.id).apply()
                }
            }
        }
    }

    /**
     * Both modes compare the same way, through functionDelegate, which binds the handler and a
     * method name. Two subscribers for one handler and one mode are equal, while the mode 0 and
     * mode 1 subscribers of the same handler stay distinct.
     */
    override fun equals(other: Any?): Boolean = when (mode) {
        0 -> other is SettingsSubscriber && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
        else -> other is SettingsSubscriber && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Kept in step with equals so hashed collections treat equal subscribers as one.
     */
    override fun hashCode(): Int = when (mode) {
        0 -> getFunctionDelegate().hashCode()
        else -> getFunctionDelegate().hashCode()
    }

    // Identifies this subscriber by the handler method it stands for.
    override fun getFunctionDelegate(): Function<*> = when (mode) {
        0 -> FunctionReferenceImpl(
            0, handler, ThreatActionProcessor::class.java,
            "checkRtpUpdated", "checkRtpUpdated()V", 0
        )
        else -> FunctionReferenceImpl(
            0, handler, ThreatActionProcessor::class.java,
            "checkScanUpdated", "checkScanUpdated()V", 0
        )
    }
}
