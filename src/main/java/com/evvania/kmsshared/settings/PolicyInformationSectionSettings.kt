/*
 * Exposes a read-only policy version; its editor adds no setters of its own.
 */
package com.evvania.kmsshared.settings

interface PolicyInformationSectionSettings {
    val subject: Subject
    val policyVersion: Int

    fun edit(): Editor

    interface Subject : BaseSettingsSubject
    interface Editor : SettingsEditor
}
