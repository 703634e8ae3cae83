/*
 * Holds the size and creation date read from remote file info.
 */
package com.evvania.files

internal class FileSizeAndDate(
    val size: Long,
    val createdDate: String,
)
