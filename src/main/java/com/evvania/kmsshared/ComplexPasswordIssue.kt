package com.evvania.kmsshared

import com.dorrarex.view.StringResourceIds
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.di.ComponentHolder

/**
 * Password issue for the device lock screen. The medium and high complexity descriptions come from
 * the caller; the other texts are fixed resources.
 */
class ComplexPasswordIssue(
    titleRes: Int,
    val complexityMediumDescription: Int,
    val complexityHighDescription: Int
) : PasswordIssue(titleRes) {

    val descriptionDoesNotMeetRequirements =
        StringResourceIds.issue_lock_screen_password_does_not_meet_requirements_description

    val changeRequiredDescription =
        StringResourceIds.issue_lock_screen_password_change_required_description


    override fun getTitleRes(): Int = descriptionDoesNotMeetRequirements

    override fun getComplexityHighRes() = complexityHighDescription

    override fun getComplexityMediumRes() = complexityMediumDescription

    override fun getChangeRequiredRes() = changeRequiredDescription

    /**
     * True only for COMPLEX quality with at least one non-zero character-class minimum. COMPLEX
     * with every minimum at zero gives false.
     */
    override fun isComplexRequired(): Boolean {
        val systemManagementSettings = ComponentHolder.daggerComponentsProvider.appComponent.settingsProvider()
            .systemManagementSettings
        return systemManagementSettings.requiredPasswordQuality === SystemManagementSectionSettings.PasswordQuality.COMPLEX
                && (systemManagementSettings.passwordMinimumLetters != 0
                || systemManagementSettings.passwordMinimumSymbols != 0
                || systemManagementSettings.passwordMinimumNumeric != 0
                || systemManagementSettings.passwordMinimumUpperCase != 0
                || systemManagementSettings.passwordMinimumLowerCase != 0
                || systemManagementSettings.passwordMinimumNonLetter != 0)
    }
}
