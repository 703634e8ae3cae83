/*
 * Turns the outcome of each real-time threat action into report entries and antivirus events. A
 * detection is only logged. For a processed threat, the result's ordinal picks which report is
 * written and whether a ThreatSkipped or FileThreatRemoved event follows. Ordinals 3 to 6 go
 * through reportRemovalFailure, which adds a detail report and, only when the file is still on
 * disk, logs a failure and posts ThreatSkipped.
 */
package app.antivirus.rtp

import android.content.Context
import app.antivirus.EventBus
import app.antivirus.ThreatListener
import com.evvania.antivirus.AntivirusEventType
import com.evvania.antivirus.ThreatProcessedResult
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsshared.reports.ReportSink
import com.evvania.kmsshared.reports.Reports
import com.evvania.kmsshared.settings.DetailedThreatInfo
import com.dorrarex.view.StringResourceIds
import java.io.File

/**
 * Threat reports handler for Real time protection.
 *
 * Writes reports for processed threats and emits the matching antivirus events.
 */
class ThreatResultHandler(
    context: Context,
    workProfileInfoProvider: WorkProfileInfoProvider,
    antivirusReportsDelegate: ReportSink,
    antivirusEventEmitter: EventBus
) : ThreatListener {

    private val context = context
    private val workProfileInfoProvider = workProfileInfoProvider
    private val antivirusReportsDelegate = antivirusReportsDelegate
    private val antivirusEventEmitter = antivirusEventEmitter

    override fun onThreatDetected(info: DetailedThreatInfo) {
        ReportSink.logDetected(info, context)
    }

    override fun onThreatProcessed(threatInfo: DetailedThreatInfo, result: ThreatProcessedResult) {
        val path = threatInfo.fileFullPath
        val threatType = threatInfo.threatType

        // Branches on the ordinal, not the constant, so reordering ThreatProcessedResult changes
        // which branch each result takes. Ordinals 10, 11 and any above 14 fall to the empty else,
        // with no report or event.
        when (result.ordinal) {
            0 -> {
                ReportSink.logFailed(path, threatType)
                (antivirusEventEmitter as BaseKesEventRepository).postEvent(AntivirusEventType.ThreatSkipped.newEvent(threatInfo))
            }

            1 -> {
                val isWorkProfileAdminPresent = workProfileInfoProvider.isProfileOwnerAdminPresent()
                // When a profile owner admin is present, the work-profile message is chosen over
                // the no-rights message.
                val details = context.getString(
                    if (isWorkProfileAdminPresent) {
                        StringResourceIds.str_event_details_av_failed_to_process_sd_card_in_work_profile
                    } else {
                        StringResourceIds.str_event_details_no_rights_to_remove
                    }
                )

                ReportSink.logError(details, path, threatType)
                (antivirusEventEmitter as BaseKesEventRepository).postEvent(AntivirusEventType.ThreatSkipped.newEvent(threatInfo))
            }

            2 -> {
                ReportSink.logRemoved(path, threatInfo.threatType)
                (antivirusEventEmitter as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(threatInfo))
            }

            3 ->
                reportRemovalFailure(threatInfo, StringResourceIds.str_event_details_av_quarantine_failed_no_space)

            4 ->
                reportRemovalFailure(threatInfo, StringResourceIds.str_event_details_av_quarantine_failed_cant_delete)

            5 ->
                reportRemovalFailure(threatInfo, StringResourceIds.str_event_details_av_quarantine_failed_no_file)

            6 ->
                reportRemovalFailure(threatInfo, StringResourceIds.str_event_details_av_quarantine_failed)

            7, 8 -> {
                ReportSink.logRemoved(path, threatType)
                (antivirusEventEmitter as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(threatInfo))
            }

            9 -> {
                ReportSink.logSkipped(path, threatType)
                (antivirusEventEmitter as BaseKesEventRepository).postEvent(AntivirusEventType.ThreatSkipped.newEvent(threatInfo))
            }

            // Ordinal 12 writes a removal report but posts no event. Ordinals 13 and 14 write a
            // failure report, also with no event.
            12 -> {
                ReportSink.logRemoved(path, threatInfo.threatType)
            }

            13, 14 ->
                ReportSink.logFailed(path, threatInfo.threatType)

            else -> {
                // nothing to do
            }
        }
    }

    fun reportRemovalFailure(info: DetailedThreatInfo, details: Int) {
        val path = info.fileFullPath
        // The detail string is formatted with the file path as its argument. The report is added
        // before the existence check, so it is written even when the file is gone.
        val detailText = context.getString(details, path)
        Reports.add(6, detailText)

        // A file that no longer exists gets only the detail report, with no failure log and no
        // ThreatSkipped event.
        if (File(path).exists()) {
            ReportSink.logFailed(path, info.threatType)
            (antivirusEventEmitter as BaseKesEventRepository).postEvent(AntivirusEventType.ThreatSkipped.newEvent(info))
        }
    }
}
