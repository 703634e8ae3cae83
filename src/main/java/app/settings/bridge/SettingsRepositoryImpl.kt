/*
 * Implements SettingsRepository by holding a Settings instance, with no members added.
 */
package app.settings.bridge

import app.settings.SettingsRepository
import com.evvania.kmsshared.settings.Settings

class SettingsRepositoryImpl(val settings: Settings) : SettingsRepository
