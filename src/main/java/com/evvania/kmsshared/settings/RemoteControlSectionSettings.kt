/*
 * Exposes whether RDP requests need user confirmation, with a chainable editor setter for that one
 * flag.
 */
package com.evvania.kmsshared.settings

interface RemoteControlSectionSettings {
    val subject: Subject
    val isRdpRequestUserConfirmation: Boolean
    fun edit(): Editor

    interface Subject : BaseSettingsSubject
    interface Editor : SettingsEditor {
        fun setRdpRequestUserConfirmation(value: Boolean): Editor
    }
}
