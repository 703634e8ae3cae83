package androidx.core.view

/**
 * The state of one system download as read from DownloadManager: its status and reason codes
 * (DownloadManager.STATUS_* and ERROR_* / PAUSED_*) and its media type. -1 stands for unknown.
 */
data class DownloadStatus(val status: Int, val reason: Int, val mediaType: String?)
