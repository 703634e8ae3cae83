/*
 * Connects the DISALLOW_CONTENT_SUGGESTIONS user restriction to the contentSuggestionsProhibited
 * setting. The key is passed to the FeatureRestrictionController base, and the overrides give the
 * one setting to watch and its current value.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

/**
 *  Controls user restriction DISALLOW_CONTENT_SUGGESTIONS.
 */
class ContentSuggestionsRestrictionController(
        repository: DevicePolicyWrapper,
        private val settings: SystemManagementSectionSettings,
        licenseController: LicenseController
) : FeatureRestrictionController(
        repository,
        UserManager.DISALLOW_CONTENT_SUGGESTIONS,
        licenseController
) {

    /**
     * Lists the single subject whose value isRestricted returns.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.singletonList(
            settings.subject.contentSuggestionsProhibited
    )

    override fun isRestricted() = settings.isContentSuggestionsProhibited
}
