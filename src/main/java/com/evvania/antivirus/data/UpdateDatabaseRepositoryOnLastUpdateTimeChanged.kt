/*
 * Copies the last update time stored in the update settings into the repository's lastUpdateTime
 * value.
 */
package com.evvania.antivirus.data

fun UpdateDatabaseRepository.onLastUpdateTimeChanged() {
    settings.getUpdateSettings().getLastUpdateTimeWithNewBasesDownloaded()
        .also { lastUpdateTime.value = it }
}
