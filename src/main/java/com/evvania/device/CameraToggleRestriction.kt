/*
 * Applies "disallow_camera_toggle" from the camera-toggle setting. Unlike most keys in this
 * package it starts with disallow_ and not no_, so the string has to stay exactly as written.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

class CameraToggleRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, "disallow_camera_toggle",licenseController) {
    override fun getSettingSubjects(): List<SubscribableSetting> =
         ListFactory.listOf(settings.subject.cameraToggleProhibited)

    override fun isRestricted(): Boolean = settings.isCameraToggleProhibited
}
