/*
 * Exposes a workspace string and an editor that changes it; setWorkspace accepts null, but the
 * getter is non-null.
 */
package com.evvania.kmsshared.settings

interface HostedDiscoverySectionSettings {
    val subject: Subject
    val workspace: String

    fun edit(): Editor

    interface Subject : BaseSettingsSubject
    interface Editor : SettingsEditor {
        fun setWorkspace(value: String?): Editor
    }
}
