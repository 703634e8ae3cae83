package app.ui.details

import com.dorrarex.view.StringResourceIds
import com.evvania.files.reports.DeleteErrorType
import com.evvania.files.reports.DownloadErrorType
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.resources.ResourceProvider
import java.io.Serializable

/**
 * Reports to the administration server what became of a policy file in one place (the personal
 * space or the corporate container): its events carry the file name, then the details, then
 * [text], which names the place.
 */
abstract class ReportsSender(
    reportEventQueue: ReportEventQueue,
    @JvmField val resources: ResourceProvider,
) {
    @JvmField
    val eventSender = EventSender(reportEventQueue)

    /** Names the place the file went to. */
    abstract val text: String

    fun reportDownloadError(content: String, errorCode: DownloadErrorType) {
        val reason = when (errorCode) {
            DownloadErrorType.GetFileInfoFailed -> StringResourceIds.str_event_details_file_download_error_get_file_info
            DownloadErrorType.GetFileChunkFailed -> StringResourceIds.str_event_details_file_download_error_get_file_chunk
            DownloadErrorType.FailedCreateFile -> StringResourceIds.str_event_details_file_download_error_cannot_create_directory
            DownloadErrorType.NotEnoughSpace -> StringResourceIds.str_event_details_file_download_error_not_enough_storage_space
            DownloadErrorType.NoPermission -> StringResourceIds.str_event_details_file_download_error_permission_missing
            DownloadErrorType.WorkProfileNotCreated -> StringResourceIds.str_event_details_file_download_error_no_work_profile
        }
        eventSender.sendEvent(FILE_DOWNLOAD_ERROR, content, resources.getString(reason), text)
    }

    fun reportDeleteError(content: String, errorCode: DeleteErrorType) {
        val reason = when (errorCode) {
            DeleteErrorType.FileDoesNotExist -> StringResourceIds.str_event_details_file_delete_error_file_not_exists
            DeleteErrorType.NoPermission -> StringResourceIds.str_event_details_file_delete_error_access_denied
        }
        eventSender.sendEvent(FILE_DELETE_ERROR, content, resources.getString(reason), text)
    }

    /** Queues an event with its text parameters. */
    class EventSender(private val queue: ReportEventQueue) {
        fun sendEvent(eventId: Int, vararg params: String?) {
            queue.addWithParams(eventId, Array<Serializable>(params.size) { params[it] ?: "" })
        }
    }

    companion object {
        const val FILE_DOWNLOAD_ERROR = 16407
        const val FILE_DELETE_ERROR = 16408
    }
}
