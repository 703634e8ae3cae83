/*
 * Maps scanner callbacks onto the shared scan holder, analytics and report entries. A detection
 * bumps a counter, reports analytics with the profile-owner flag and writes a detection entry. A
 * processed result then runs through two switches in order: the first counts the action and
 * records the threat on the holder, and the second writes the matching report entry or error log
 * line. Work-profile forwarding results do nothing in either switch. A result neither switch knows
 * is logged as an error once by each.
 */
package antivirus.scanevents

import android.content.Context
import android.util.Log
import app.antivirus.ThreatListener
import app.antivirus2.ErrorReporterProvider
import app.logging.Logger2
import browser.BrowserSettings
import com.dorrarex.view.StringResourceIds
import com.evvania.analytics.application.actions.ActionsUtils
import com.evvania.analytics.application.actions.Analytics
import com.evvania.antivirus.AvActionType
import com.evvania.antivirus.ThreatProcessedResult
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.reports.ReportSink
import com.evvania.kmsshared.settings.DetailedThreatInfo

/**
 * Turns scanner callbacks into statistics, action tallies, threat lists and report entries. The
 * holder must be a ScanReporter, or the casts throw.
 */
class ThreatActionHandler(
    private val context: Context,
    private val mThreatsAndActionsAppeared: ScanStateHolder,
    private val mEnterpriseState: WorkProfileInfoProvider,
    private val mErrorReporterProvider: ErrorReporterProvider,
    private val mActionsUtils: ActionsUtils,
    private val mReportManager: ReportSink
) : ThreatListener {
    override fun onThreatDetected(detailedThreatInfo: DetailedThreatInfo) {
        (mThreatsAndActionsAppeared as ScanReporter).counters.misses.incrementAndGet()
        Analytics.Antivirus.scanThreatDetected(mEnterpriseState.isProfileOwner)
        ReportSink.logDetected(detailedThreatInfo, context)
    }

    override fun onThreatProcessed(threat: DetailedThreatInfo, actionType: ThreatProcessedResult) {
        val stateHolder = mThreatsAndActionsAppeared as ScanReporter
        // Bookkeeping switch. Skipped and failed outcomes count as Skip and go through
        // createThreatHolder. Successful quarantine and file removal go through addDetailedThreat,
        // and app removal adds to detailedThreats directly.
        when (actionType) {
            ThreatProcessedResult.Skipped,
            ThreatProcessedResult.SkippedMissingAccess -> {
                stateHolder.countAction(AvActionType.Skip)
                stateHolder.createThreatHolder(threat)
            }

            // Only a successful quarantine counts as Quarantine. Every quarantine failure below
            // counts as Skip, so the Quarantine tally equals the number of successes.
            ThreatProcessedResult.QuarantineSuccessful -> {
                stateHolder.countAction(AvActionType.Quarantine)
                stateHolder.addDetailedThreat(threat)
            }

            ThreatProcessedResult.QuarantinePushFailedNoSpace,
            ThreatProcessedResult.QuarantineFailedToRemoveFile,
            ThreatProcessedResult.QuarantineFailedFileDoesNotExist,
            ThreatProcessedResult.QuarantineUnknownError -> {
                stateHolder.countAction(AvActionType.Skip)
                stateHolder.createThreatHolder(threat)
            }

            // A file already gone counts as a Delete just like a successful removal.
            ThreatProcessedResult.FileRemovedSuccessfully,
            ThreatProcessedResult.FileAlreadyRemoved -> {
                stateHolder.countAction(AvActionType.Delete)
                stateHolder.addDetailedThreat(threat)
            }

            ThreatProcessedResult.FileRemoveFailed -> {
                stateHolder.countAction(AvActionType.Skip)
                stateHolder.createThreatHolder(threat)
            }

            // Nothing is counted or recorded for threats handed to the work profile, whether or
            // not the hand-off worked.
            ThreatProcessedResult.ActionSentToWorkProfile,
            ThreatProcessedResult.ActionSentToWorkProfileFailed -> {
                // NOP
            }

            // detailedThreats is changed directly, so it is locked on the holder here.
            ThreatProcessedResult.AppRemoved -> {
                stateHolder.countAction(AvActionType.Delete)
                synchronized(stateHolder) {
                    stateHolder.detailedThreats.add(threat)
                }
            }
            // Failed app removals count as Skip but, unlike failed file actions, record no threat
            // on the holder.
            ThreatProcessedResult.AppDeviceAdminRemoveFailed,
            ThreatProcessedResult.AppNotRemoved -> stateHolder.countAction(AvActionType.Skip)

            else -> {
                // The tag differs from the second switch's ("i" here, "e" there), so the two log
                // lines for one unhandled result can be told apart.
                Logger2.error("i", IllegalStateException("Received unhandled ThreatProcessedResult: $actionType"))
            }
        }

        // Reporting switch. Successes, skips and failed file removal go to ReportSink. Quarantine
        // failures only reach the error log through showThreatMessage and leave no ReportSink
        // entry.
        when (actionType) {
            ThreatProcessedResult.Skipped -> {
                ReportSink.logSkipped(threat.fileFullPath, threat.threatType)
            }

            ThreatProcessedResult.SkippedMissingAccess -> {
                // With a profile-owner admin present, the text blames the SD card in the work
                // profile. Otherwise it reports missing rights to remove.
                val description = if (mEnterpriseState.isProfileOwnerAdminPresent) {
                    context.getString(StringResourceIds.str_event_details_av_failed_to_process_sd_card_in_work_profile)
                } else {
                    context.getString(StringResourceIds.str_event_details_no_rights_to_remove)
                }
                ReportSink.logError(description, threat.fileFullPath, threat.threatType)
            }

            ThreatProcessedResult.FileRemovedSuccessfully -> {
                ReportSink.logRemoved(threat.fileFullPath, threat.threatType)
            }

            ThreatProcessedResult.FileRemoveFailed -> {
                ReportSink.logFailed(threat.fileFullPath, threat.threatType)
            }

            // An already-removed file is reported exactly as a successful removal.
            ThreatProcessedResult.FileAlreadyRemoved -> {
                ReportSink.logRemoved(threat.fileFullPath, threat.threatType)
            }

            ThreatProcessedResult.QuarantineFailedFileDoesNotExist -> {
                showThreatMessage(StringResourceIds.str_event_details_av_quarantine_failed_no_file, threat.fileFullPath)
            }

            ThreatProcessedResult.QuarantineFailedToRemoveFile -> {
                showThreatMessage(StringResourceIds.str_event_details_av_quarantine_failed_cant_delete, threat.fileFullPath)
            }

            ThreatProcessedResult.QuarantineUnknownError -> {
                showThreatMessage(StringResourceIds.str_event_details_av_quarantine_failed, threat.fileFullPath)
            }

            ThreatProcessedResult.QuarantinePushFailedNoSpace -> {
                showThreatMessage(StringResourceIds.str_event_details_av_quarantine_failed_no_space, threat.fileFullPath)
            }

            ThreatProcessedResult.QuarantineSuccessful -> {
                ReportSink.logQuarantined(threat.fileFullPath, threat.threatType)
            }

            ThreatProcessedResult.AppDeviceAdminRemoveFailed,
            ThreatProcessedResult.AppNotRemoved -> {
                ReportSink.logSkipped(threat.fileFullPath, threat.threatType)
            }

            ThreatProcessedResult.ActionSentToWorkProfile -> {
                // intentionally is blank
            }

            ThreatProcessedResult.ActionSentToWorkProfileFailed -> {
                // intentionally is blank
            }
            ThreatProcessedResult.AppRemoved -> {
                ReportSink.logRemoved(threat.fileFullPath, threat.threatType)
            }

            else -> {
                Logger2.error("e", IllegalStateException("Received unhandled ThreatProcessedResult: $actionType"))
            }
        }
    }

    /**
     * The file path fills the message resource's format argument, and the formatted text is logged
     * at ERROR level through BrowserSettings.
     */
    private fun showThreatMessage(messageId: Int, fileName: String?) {
        val message = context.getString(messageId, fileName)
        BrowserSettings.log(Log.ERROR, message)
    }
}
