package com.fenvevel.filedownloader

class DownloadInfo internal constructor(
  internal var id: Long,
  internal val url: String,
  internal val fileName: String,
  internal val bypassPermission: Boolean,
  internal val mode: Int,
  internal val policy: Int,
  internal var filePath: String?,
  internal var retries: Int,
  internal var status: Int,
  internal var totalBytes: Long
) {

  /**
   * Identity is the id alone. Entries with the same id are equal whatever their other fields, and
   * hashCode matches.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is DownloadInfo) {
      return false
    }
    return id == other.id
  }

  override fun hashCode(): Int = id.hashCode()
}
