/*
 * Handles threats from real-time protection. For an APK path, removeThreat reads the app label
 * from the archive, may show a notification chosen by threat type, posts a ThreatSkipped event and
 * then calls the base handler; any other path returns without doing anything.
 * processFileMonitorThreat posts a file-monitor notification event, plays the alert sound, reports
 * the detection and then runs the action mapped from the configured monitor clean mode. The
 * notification helper, event emitter and sound player are held as broad types and cast to concrete
 * types where they are used.
 */
package app.antivirus.rtp

import app.antivirus.AbstractThreatHandler
import app.antivirus.AlertSoundPlayer
import app.antivirus.AlertSoundPort
import antivirus.AccessibilityController as AntivirusUtils
import app.antivirus.EventBus
import app.antivirus.ThreatActionDispatcher
import app.featureflags.FeatureFlagChecker
import app.notification.NotificationPresenter
import app.notification.ThreatNotificationHelper
import dagger.Lazy
import com.norsavia.antivirus.ThreatType
import com.evvania.antivirus.AntivirusEventType
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.ThreatActionExecutor
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.antivirus.uninstallers.ThreatActionProcessor
import com.evvania.events.BaseKesEventRepository
import com.evvania.gui.notifications.NotificationId
import com.evvania.kmsshared.settings.AntivirusModes
import com.evvania.kmsshared.settings.DetailedThreatInfo
import com.evvania.kmsshared.settings.SettingsProvider
import android.text.Html
import android.text.Spanned
import android.text.SpannedString
import com.dorrarex.view.StringResourceIds

/**
 * Threat handler for Real time protection.
 *
 * Notifies about threats found in APK files and applies the configured
 * monitor clean mode to threats found by the file monitor.
 */
class RealTimeThreatHandler(
    settingsProvider: SettingsProvider,
    soundPlayer: AlertSoundPort,
    antivirusUtils: AntivirusUtils,
    userActionProvider: ThreatActionDispatcher,
    userActionListener: UserActionExecutor,
    reports: ThreatResultHandler,
    threatActionExecutor: ThreatActionExecutor,
    notifications: Lazy<*>,
    antivirusEventEmitter: EventBus,
    uninstallVirusAppHelper: ThreatActionProcessor,
    featureFlagConfig: FeatureFlagChecker
) : AbstractThreatHandler(
    soundPlayer,
    antivirusUtils,
    userActionProvider,
    userActionListener,
    reports,
    UserActionInitiatorType.RealTimeProtection,
    uninstallVirusAppHelper,
    featureFlagConfig
) {

    /**
     * Only these four constructor parameters are kept here; the others go to the base class.
     */
    private val settingsProvider = settingsProvider
    private val threatActionExecutor = threatActionExecutor
    /**
     * Resolved only in removeThreat through get(), then cast to ThreatNotificationHelper, so any
     * other bound type fails there with a ClassCastException.
     */
    private val notifications = notifications
    private val antivirusEventEmitter = antivirusEventEmitter

    override fun removeThreat(info: DetailedThreatInfo) {
        val path = info.fileFullPath

        val pm = context.packageManager
        // getPackageArchiveInfo is not null if path leads to an APK
        val packageInfo = pm.getPackageArchiveInfo(path, 0)
        // A non-APK path gives a null packageInfo, and the elvis return then skips the
        // notification, the ThreatSkipped event and super.removeThreat alike.
        val appName = packageInfo?.let {
            // Set source path to access app resources
            it.applicationInfo!!.sourceDir = path
            it.applicationInfo!!.publicSourceDir = path

            it.applicationInfo!!.loadLabel(pm).toString()
        } ?: return

        val virusName = info.virusName
        val threatType = info.threatType
        val notificationHelper = notifications.get() as ThreatNotificationHelper
        // Converts by ordinal position, so both enums must list their constants in the same order;
        // the third constant of one becomes the third of the other.
        val type = ThreatType.values()[threatType.ordinal]
        // Threats of type None are only shown when the flag allows it
        if (type != ThreatType.None || notificationHelper.extendedNotificationsFlag.isEnabled()) {
            val presenter = notificationHelper.presenterProvider.get() as NotificationPresenter
            val helperContext = notificationHelper.context
            val title: Spanned = Html.fromHtml(
                String.format(helperContext.getString(StringResourceIds.str_av_monitor_notif_bar_msg_short), virusName)
            )
            // Riskware and Adware get their own message strings, and every other type uses the
            // generic one, including None when the flag lets it through; each string is formatted
            // with the virus name and then the app name.
            val text = when (type) {
                ThreatType.Riskware -> SpannedString(
                    String.format(helperContext.getString(StringResourceIds.str_av_scan_notify_bad_riskware), virusName, appName)
                )

                ThreatType.Adware -> SpannedString(
                    String.format(helperContext.getString(StringResourceIds.str_av_scan_notify_bad_adware), virusName, appName)
                )

                else -> SpannedString(
                    String.format(helperContext.getString(StringResourceIds.str_av_scan_notify_bad), virusName, appName)
                )
            }
            presenter.show(NotificationId.AppMonitor, title, text)
        }

        (antivirusEventEmitter as BaseKesEventRepository).postEvent(AntivirusEventType.ThreatSkipped.newEvent(info))

        // Reached only for APK paths, and only after the event has been posted.
        super.removeThreat(info)
    }

    /**
     * The user is alerted and the detection is reported before the clean action runs, so both
     * happen even if execute fails.
     */
    fun processFileMonitorThreat(info: DetailedThreatInfo) {
        (antivirusEventEmitter as BaseKesEventRepository).postEvent(AntivirusEventType.ShowFileMonitorNotification.newEvent(info))

        (soundPlayer as AlertSoundPlayer).playAlertSound()
        notifier.onThreatDetected(info)

        // The !! throws NullPointerException when no clean mode is set, before any action runs;
        // for example, Quarantine maps to AvActionType.Quarantine.
        val action = when (settingsProvider.antivirusSettings.monitorCleanMode!!) {
            AntivirusModes.MonitorCleanMode.Delete -> AvActionType.Delete
            AntivirusModes.MonitorCleanMode.Quarantine -> AvActionType.Quarantine
            AntivirusModes.MonitorCleanMode.Skip -> AvActionType.Skip
        }
        // Skip is still sent to the executor and is not short-circuited here.
        threatActionExecutor.execute(initiator, info, action, null)
    }
}
