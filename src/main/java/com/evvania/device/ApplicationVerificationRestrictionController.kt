/*
 * Ties the ENSURE_VERIFY_APPS user restriction to one system management setting. The restriction
 * key and license controller go to the FeatureRestrictionController base. getSettingSubjects names
 * that one setting, and isRestricted reads its current value.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

/**
 *  Enables Verify Apps functionality.
 *  If ENSURE_VERIFY_APPS is enabled, the user will be unable to disable application verification functionality.
 */
class ApplicationVerificationRestrictionController(
        repository: DevicePolicyWrapper,
        private val settings: SystemManagementSectionSettings,
        licenseController: LicenseController
) : FeatureRestrictionController(
        repository,
        UserManager.ENSURE_VERIFY_APPS,
        licenseController
) {

    /**
     * The single subject listed is the same setting whose value isRestricted returns, so the
     * watched setting and the applied value match.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.singletonList(
            settings.subject.disablingApplicationVerificationProhibited
    )

    /**
     * True when the settings forbid turning application verification off.
     */
    override fun isRestricted(): Boolean = settings.isDisablingApplicationVerificationProhibited
}
