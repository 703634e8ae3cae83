/*
 * Turns kiosk mode on when the controller is refreshed while permitted and off when it is
 * deactivated. After each switch it asks the issue controller to recompute its kiosk-mode issue.
 */
package com.evvania.device

import com.fenvevel.kiosk.KioskModeRepositoryImpl as KioskManager
import com.evvania.issues.IssueController
import com.evvania.issues.IssueListener
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import javax.inject.Provider
import app.license.LicenseController

internal class KioskModeController(
    license: LicenseController,
    private val kiosk: KioskManager,
    private val settingsProvider: SettingsProvider,
    private val issuesService: Provider<IssueListener>,
) : RestrictionController(license) {

    override fun apply() {
        // The state passed here does not depend on the watched settings' values; a change to the
        // single-app settings or the app list only makes this call run again.
        kiosk.updateKioskState(true)
        (issuesService.get() as IssueController).updateKioskModeIssue()
    }

    override fun getSettingSubjects(): List<SubscribableSetting> = listOf(
        settingsProvider.singleAppModeSettings.subject.all,
        settingsProvider.applicationControlSettings.subject.appsList,
    )

    override fun onDeactivate() {
        kiosk.updateKioskState(false)
        (issuesService.get() as IssueController).updateKioskModeIssue()
    }
}
