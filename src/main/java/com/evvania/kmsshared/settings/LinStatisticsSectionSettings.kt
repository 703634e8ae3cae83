/*
 * Exposes whether statistics were ever sent, the first activation date as a Long and the last sent
 * licence serial, each with a chainable setter on the editor.
 */
package com.evvania.kmsshared.settings

interface LinStatisticsSectionSettings {
    val subject: Subject
    val isHasSentStatisticsAtLeastOnce: Boolean
    val firstActivationDate: Long
    val lastSentLicenseSerial: String

    fun edit(): Editor

    interface Subject : BaseSettingsSubject

    interface Editor : SettingsEditor {
        fun setHasSentStatisticsAtLeastOnce(value: Boolean): Editor
        fun setFirstActivationDate(value: Long): Editor
        fun setLastSentLicenseSerial(value: String): Editor
    }
}
