/*
 * Stored record of a downloaded file; data-class equality compares all three fields.
 */
package com.evvania.files

internal data class LoadedFileInfo(
    val policyFileModel: PolicyFileModel,
    val createdDate: String,
    val size: Long,
)
