package com.evvania.kmsshared

import com.dorrarex.view.StringResourceIds
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.di.ComponentHolder

/**
 * Work profile counterpart of ComplexPasswordIssue. Every description is a fixed work-profile
 * resource, and complexity is judged from androidForWorkSettings.
 */
class ProfilePasswordIssue(titleRes: Int) : PasswordIssue(titleRes) {
    val descriptionDoesNotMeetRequirements =
        StringResourceIds.issue_work_profile_lock_screen_password_does_not_meet_requirements_description

    val changeRequiredDescription =
        StringResourceIds.issue_work_profile_lock_screen_password_change_required_description

    val complexityMediumDescription =
        StringResourceIds.issue_work_profile_lock_screen_password_medium_complexity_required_description

    val complexityHighDescription =
        StringResourceIds.issue_work_profile_lock_screen_password_high_complexity_required_description

    override fun getTitleRes(): Int {
        return descriptionDoesNotMeetRequirements
    }

    override fun getComplexityHighRes(): Int {
        return complexityHighDescription
    }

    override fun getComplexityMediumRes(): Int {
        return complexityMediumDescription
    }

    override fun getChangeRequiredRes(): Int {
        return changeRequiredDescription
    }

    /**
     * Same rule as for the device: COMPLEX profile quality plus at least one non-zero profile
     * minimum. Settings are read on each call, so policy changes apply without rebuilding the
     * issue.
     */
    override fun isComplexRequired(): Boolean {
        val androidForWorkSettings = ComponentHolder.daggerComponentsProvider.appComponent.settingsProvider()
            .androidForWorkSettings
        return androidForWorkSettings.profileRequiredPasswordQuality === SystemManagementSectionSettings.PasswordQuality.COMPLEX
                && (androidForWorkSettings.profilePasswordMinimumLetters != 0
                || androidForWorkSettings.profilePasswordMinimumSymbols != 0
                || androidForWorkSettings.profilePasswordMinimumNumeric != 0
                || androidForWorkSettings.profilePasswordMinimumUpperCase != 0
                || androidForWorkSettings.profilePasswordMinimumLowerCase != 0
                || androidForWorkSettings.profilePasswordMinimumNonLetter != 0)
    }
}
