/*
 * Runs every read and write of download records under a lock on the repository class, loading the
 * full list from FileDownloaderInfoPrefs each time. Writes first prune records older than three
 * days. Each update refreshes the record's timestamp.
 */
package com.fenvevel.filedownloader

import java.util.concurrent.TimeUnit

class FileDownloaderInfoRepository(
    internal val fileDownloaderInfoPrefs: FileDownloaderInfoPrefs
) {
    fun generateId(): Long = synchronized(FileDownloaderInfoRepository::class.java) {
        val prefs = fileDownloaderInfoPrefs.prefs
        val key = "next_id_key"
        // Ids start at 1 and go up by one per call; apply updates the in-memory prefs at once, so
        // the next call inside the lock sees the new value.
        val nextId = prefs.getLong(key, 1)
        prefs.edit().putLong(key, nextId + 1).apply()
        nextId
    }

    fun updateFileInfo(fileInfo: DownloadInfo) {
        synchronized(FileDownloaderInfoRepository::class.java) {
            val fileInfos = fileDownloaderInfoPrefs.loadFileInfos().toMutableList()
            removeExpired(fileInfos)
            val updatedList = mutableListOf<DownloadInfo>()
            // Only an id already in the list is replaced, so an unknown id is not added; the
            // caller's object is stamped with the current time.
            fileInfos.forEach { item ->
                val resultItem = if (fileInfo.id == item.id) {
                    fileInfo.timestamp = System.currentTimeMillis()
                    fileInfo
                } else {
                    item
                }
                updatedList.add(resultItem)
            }
            fileDownloaderInfoPrefs.saveFileInfos(updatedList)
        }
    }

    fun removeFileInfo(fileInfo: DownloadInfo) {
        synchronized(FileDownloaderInfoRepository::class.java) {
            val fileInfos = fileDownloaderInfoPrefs.loadFileInfos().toMutableList()
            removeExpired(fileInfos)
            fileInfos.remove(fileInfo)
            fileDownloaderInfoPrefs.saveFileInfos(fileInfos)
        }
    }

    /**
     * Reads skip removeExpired, so an expired record can still be returned until the next write
     * prunes it.
     */
    fun getFileInfo(id: Long): DownloadInfo? = synchronized(FileDownloaderInfoRepository::class.java) {
        fileDownloaderInfoPrefs.loadFileInfos().find { it.id == id }
    }

    companion object {
        fun removeExpired(fileInfos: MutableList<DownloadInfo>) {
            val it = fileInfos.iterator()
            while (it.hasNext()) {
                val fileInfo = it.next()
                val timestamp = fileInfo.timestamp
                if (System.currentTimeMillis() > timestamp + EXPIRATION_MILLIS) {
                    it.remove()
                }
            }
        }

        private val EXPIRATION_MILLIS = TimeUnit.DAYS.toMillis(3)
    }
}
