/*
 * Reacts to the outcome of threat processing as a ThreatListener: onThreatProcessed branches on
 * the result and, depending on the outcome, shows a silent notification through the
 * SilentModeHelper, writes to ReportSink or BrowserSettings.log, and posts a FileThreatRemoved
 * event on the event bus. Detection callbacks are not acted on and only log an error. The handler
 * keeps no state of its own between calls, so each result is handled independently.
 */
package app.antivirus.threat

import app.antivirus.EventBus
import app.antivirus.ThreatListener

import app.camerablock.SilentModeHelper

import android.content.Context

import com.dorrarex.view.StringResourceIds
import com.evvania.antivirus.AntivirusEventType
import com.evvania.antivirus.ThreatProcessedResult
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsshared.reports.ReportSink
import com.evvania.kmsshared.settings.DetailedThreatInfo

import app.antivirus2.ErrorReporterProvider
import app.antivirus2.UiUtils

import app.logging.Logger2

import browser.BrowserSettings

/**
 * General reaction on threat processing completion.
 *
 * @see [ThreatProcessedResult]
 */
class ThreatResultHandler(
    val context: Context,
    val threatLog: ErrorReporterProvider,
    val reports: ReportSink,
    val notifier: SilentModeHelper,
    val eventSink: EventBus,
) : ThreatListener {

    /**
     * Detections are not processed here; the call only records an IllegalStateException through
     * UiUtils.logException under tag "b" and ignores info.
     */
    override fun onThreatDetected(info: DetailedThreatInfo) {
        UiUtils.logException(
            IllegalStateException("onDetected should not be called here"),
            "b"
        )
    }

    override fun onThreatProcessed(info: DetailedThreatInfo, result: ThreatProcessedResult) {
        val path = info.fileFullPath
        // Branches on the enum's declaration position, not its name, so adding or reordering
        // ThreatProcessedResult constants shifts which case each outcome reaches; an ordinal
        // outside the listed ones falls to else, which reports it and does not throw.
        when (result.ordinal) {
            // These outcomes produce no notification, report or event.
            0,
            1,
            10,
            11,
            13,
            14 -> Unit
            // Case 9 notifies and records the failed delete in ReportSink but posts no removal
            // event, unlike case 8 which posts FileThreatRemoved.
            9 -> {
                notifier.showSilentNotification(StringResourceIds.issue_skipped_threat_delete_fail_cant_delete, 1)
                ReportSink.reportDeleteFailed(path, info.threatType)
            }
            // Posting FileThreatRemoved here and in cases 2, 5 and 7 needs eventSink to be a
            // BaseKesEventRepository at runtime; any other EventBus makes the cast throw
            // ClassCastException.
            8 -> {
                notifier.showSilentNotification(StringResourceIds.issue_skipped_threat_delete_fail_no_file, 1)
                (eventSink as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(info))
            }
            12 -> {
                ReportSink.logRemoved(info.getFileFullPath(), info.getThreatType())
            }
            2 -> {
                ReportSink.logQuarantined(path, info.threatType)
                (eventSink as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(info))
            }
            // Cases 4 and 3 differ only in their string ids: each notifies, then logs a message
            // formatted with the file path, passing 6 to BrowserSettings.log.
            4 -> {
                notifier.showSilentNotification(StringResourceIds.issue_skipped_threat_quarantine_fail_cant_delete, 1)
                BrowserSettings.log(
                    6,
                    context.getString(
                        StringResourceIds.str_event_details_av_quarantine_failed_cant_delete,
                        path
                    )
                )
            }
            3 -> {
                notifier.showSilentNotification(StringResourceIds.issue_skipped_threat_quarantine_fail_no_space, 1)
                BrowserSettings.log(
                    6,
                    context.getString(
                        StringResourceIds.str_event_details_av_quarantine_failed_no_space,
                        path
                    )
                )
            }
            // Case 6 only logs, with no notification.
            6 -> BrowserSettings.log(
                6,
                context.getString(
                    StringResourceIds.str_event_details_av_quarantine_failed,
                    path
                )
            )
            // Case 5 posts the event before notifying, while case 7 posts it and then writes the
            // removal to ReportSink instead of notifying.
            5 -> {
                (eventSink as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(info))
                notifier.showSilentNotification(StringResourceIds.issue_skipped_threat_quarantine_fail_no_file, 1)
            }
            7 -> {
                (eventSink as BaseKesEventRepository).postEvent(AntivirusEventType.FileThreatRemoved.newEvent(info))
                ReportSink.logRemoved(path, info.threatType)
            }
            else -> Logger2.reportException(
                "b",
                IllegalStateException("Received unhandled ThreatProcessedResult: $result")
            )
        }
    }
}
