/*
 * Carries one download's source, naming, storage and conflict settings plus the path, attempt,
 * state and time fields the worker updates.
 */
package com.fenvevel.filedownloader

class DownloadInfo internal constructor(
  internal var id: Long,
  internal val url: String,
  internal val fileName: String,
  internal val isInternal: Boolean,
  internal val maxAttempts: Int,
  internal val conflictStrategy: Int,
  internal var filePath: String?,
  internal var currentAttempt: Int,
  internal var state: Int,
  internal var timestamp: Long
) {

  /**
   * Two records are equal whenever their ids match, whatever the other fields hold.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is DownloadInfo) {
      return false
    }
    return id == other.id
  }

  override fun hashCode(): Int = id.hashCode()
}
