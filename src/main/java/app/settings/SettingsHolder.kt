/*
 * Wraps a SettingsProvider as a SettingsAccess, exposed as a public field.
 */
package app.settings

import app.contract.SettingsAccess
import com.evvania.kmsshared.settings.SettingsProvider

class SettingsHolder(
    @JvmField val settingsProvider: SettingsProvider
) : SettingsAccess
