/*
 * Keeps download records in a LinkedHashMap keyed by link, loaded once from the JSON in
 * DownloadInfoPrefs at construction. put and remove change the map under the instance lock, prune
 * records older than three days and write the whole map back. The find methods scan values in
 * insertion order. nextSelfId hands out ids from a counter kept in the same preferences.
 */
package app.download.cache

import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Singleton
class DownloadInfoCache(
        val storage: DownloadInfoPrefs
) : AppDownloadInfoStorageRepository {
    val infoByLink: LinkedHashMap<String, AppDownloadInfo>

    init {
        val json = storage.preferences.getString(DownloadInfoPrefs.APP_INFO_MAP_KEY, null)
        val map = LinkedHashMap<String, AppDownloadInfo>()
        // With no stored string the cache starts empty. An item missing any key makes the JSON
        // getter throw JSONException, so construction fails. If two items share a link, the later
        // one keeps the earlier one's position.
        if (json != null) {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val item: JSONObject = array.getJSONObject(i)
                val info = AppDownloadInfo(
                        item.getString(DownloadInfoPrefs.LINK_PREF_KEY),
                        item.getString(DownloadInfoPrefs.PACKAGE_NAME_PREF_KEY),
                        item.getBoolean(DownloadInfoPrefs.IS_AUTO_INSTALL_PREF_KEY),
                        item.getBoolean(DownloadInfoPrefs.IS_EXTERNAL_DOWNLOADER_ENABLED_PREF_KEY),
                        item.getLong(DownloadInfoPrefs.SELF_ID_PREF_KEY),
                        item.getLong(DownloadInfoPrefs.SYSTEM_ID_PREF_KEY),
                        item.getLong(DownloadInfoPrefs.CUSTOM_ID_PREF_KEY),
                        item.getLong(DownloadInfoPrefs.TIMESTAMP_PREF_KEY)
                )
                map[info.link] = info
            }
        }
        infoByLink = map
    }

    override fun put(appDownloadInfo: AppDownloadInfo) = synchronized(this) {
        // A selfId of -1 marks a record without an id. For example, a stored counter of 5 gives id
        // 5 and leaves 6.
        if (appDownloadInfo.selfId == -1L) {
            appDownloadInfo.selfId = nextSelfId()
        }
        // Pruning runs before the insert, so the incoming record stays even if its timestamp is
        // already past expiry.
        removeExpired()
        infoByLink[appDownloadInfo.link] = appDownloadInfo
        storage.save(infoByLink)
        Unit
    }

    // Drops entries whose timestamp is older than the expiration period
    fun removeExpired() {
        // filterValues builds a separate map, so removing keys from infoByLink during forEach
        // leaves the iterated map untouched. A record with timestamp T goes once now exceeds T +
        // 259,200,000 ms.
        infoByLink
                .filterValues { (it.timestamp + EXPIRATION_MILLIS) < System.currentTimeMillis() }
                .keys.forEach { infoByLink.remove(it) }
    }

    override fun get(link: String): AppDownloadInfo? = infoByLink[link]

    /**
     * Linear scan in insertion order under the writers' lock. If several entries share an id, the
     * first one wins.
     */
    override fun findByCustomId(customId: Long): AppDownloadInfo? =
            synchronized(this) { infoByLink.values.firstOrNull { it.customId == customId } }

    override fun findBySelfId(selfId: Long): AppDownloadInfo? =
            synchronized(this) { infoByLink.values.firstOrNull { it.selfId == selfId } }

    override fun findByPackageName(packageName: String): AppDownloadInfo? =
            synchronized(this) { infoByLink.values.firstOrNull { it.packageName == packageName } }

    override fun findBySystemId(systemId: Long): AppDownloadInfo? =
            synchronized(this) { infoByLink.values.firstOrNull { it.systemId == systemId } }

    override fun nextSelfId(): Long = synchronized(this) {
        val id = storage.preferences.getLong(DownloadInfoPrefs.NEXT_ID_KEY, 1L)
        // A missing key starts the counter at 1. apply updates the in-memory preferences at once,
        // so the next read sees the new value.
        storage.preferences.edit().putLong(DownloadInfoPrefs.NEXT_ID_KEY, 1L + id).apply()
        id
    }

    /**
     * Returns null for an unknown link but still prunes and rewrites the stored map.
     */
    override fun remove(link: String): AppDownloadInfo? = synchronized(this) {
        val value = infoByLink.remove(link)
        removeExpired()
        storage.save(infoByLink)
        value
    }

    private companion object {
        val EXPIRATION_MILLIS = TimeUnit.DAYS.toMillis(3)
    }
}
