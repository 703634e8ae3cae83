package app.download.cache

import com.evvania.endpoint.apkdownloader.AppDownloadInfo

/**
 * Stored download records, one per link.
 */
interface AppDownloadInfoStorageRepository {
    /** Stores the record under its link, giving it a self id first when it has none. */
    fun put(appDownloadInfo: AppDownloadInfo)

    fun get(link: String): AppDownloadInfo?

    fun findByCustomId(customId: Long): AppDownloadInfo?

    fun findBySelfId(selfId: Long): AppDownloadInfo?

    fun findByPackageName(packageName: String): AppDownloadInfo?

    fun findBySystemId(systemId: Long): AppDownloadInfo?

    fun nextSelfId(): Long

    /** Returns the removed record, or null when the link was not stored. */
    fun remove(link: String): AppDownloadInfo?
}
