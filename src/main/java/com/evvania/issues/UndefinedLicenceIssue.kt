/*
 * Represents a critical licence issue whose instances come from createIfLicenceUndefined, because
 * the constructor is private. The overridden getters return fixed string resources, category and
 * functional area. solve starts the licence activation flow from the given activity.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.evvania.endpoint.EndpointState
import com.evvania.licensing.LicenseType
import app.di.ComponentHolder as ComponentsProviderHolder
import injection.Injector
import activation.LicenseActivationLauncher as UndefinedLicenceSolver
import app.license.LicenseController as LicenceContext
import navigation.ActivityContext as RouterContext
import com.evvania.R.string as StringResources

internal open class UndefinedLicenceIssue private constructor() : AbstractIssue("com.evvania.issues.UndefinedLicenceIssue", IssueType.Critical) {

    final override fun getDescriptionRes() = StringResources.issue_license_unavailable_description

    final override fun getCategory(): IssueCategory = IssueCategory.UndefinedLicence

    final override fun getFunctionalArea(): FunctionalArea = FunctionalArea.License

    final override fun getSolveButtonRes() = StringResources.issue_solve_button_check

    final override fun getTitleRes() = StringResources.issue_license_unavailable_title

    final override fun solve(activity: FragmentActivity) {
        val routerContext = RouterContext(activity, 1)
        // The settings provider and settings store come from the app component. Each is checked
        // non-null before the activation launcher is built with them, so launch runs only after
        // both checks pass.
        ComponentsProviderHolder.daggerComponentsProvider.appComponent.let { appComponent ->
            val settingsProvider = appComponent.getSettingsProvider()
            Injector.checkNotNull(settingsProvider)
            val settingsStore = appComponent.settingsStore()
            Injector.checkNotNull(settingsStore)
            UndefinedLicenceSolver(routerContext, settingsProvider, settingsStore).launch()
        }
    }

    companion object {
        @JvmStatic
        fun createIfLicenceUndefined(licenceContext: LicenceContext, endpointState: EndpointState): UndefinedLicenceIssue? {
            val isConnected = endpointState.isConnected()
            val isLicenceUndefined = licenceContext.licenseInfo.licenseType == LicenseType.Undefined
            // Both conditions must hold, so the method returns null otherwise. For example, a
            // disconnected endpoint with an Undefined licence gets no issue, and neither does a
            // connected endpoint with any other licence type.
            if (isConnected && isLicenceUndefined) {
                return UndefinedLicenceIssue()
            }
            return null
        }
    }
}
