/*
 * Critical kiosk issue saying kiosk mode is required. solve reads the kiosk preferences and, only
 * if the exited-by-code flag is set, clears it, resynchronizes kiosk state and has the issue
 * controller refresh the kiosk issue. init fills context and settings from the app component when
 * the object is built and sets up the kiosk repository to be resolved lazily on first use.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import dagger.internal.Preconditions as ComponentChecks
import com.dorrarex.view.StringResourceIds
import com.fenvevel.kiosk.KioskModeRepositoryImpl as KioskModeController
import app.di.ComponentHolder
import app.antivirus.ServiceFactory
import javax.inject.Provider
import app.dependency.LazyDependencyFactory

class KioskModeRequiredIssue :
    AbstractIssue("com.evvania.issues.KioskModeRequiredIssue", IssueType.Critical) {

    @StringRes
    override fun getTitleRes(): Int = StringResourceIds.issue_kiosk_mode_required_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_kiosk_mode_required_description

    @StringRes
    override fun getSolveButtonRes(): Int =
        StringResourceIds.issue_kiosk_mode_required_solve_btn

    override fun getCategory(): IssueCategory? = null

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.Kiosk

    override fun isIgnored(): Boolean = false

    override fun solve(activity: FragmentActivity) {
        // The lazy repository is first resolved here and must be a KioskModeRepositoryImpl,
        // otherwise the cast throws.
        val controller = kioskModeRepository.get() as KioskModeController
        val prefs = controller.kioskModePreferences
        // Clear the exit-by-code flag, then resync the kiosk state
        if (prefs.prefs.getBoolean("is_exited_by_code_key", false)) {
            // The flag is cleared before resynchronizing; with the flag already false, none of
            // these steps run.
            prefs.prefs.edit().putBoolean("is_exited_by_code_key", false).apply()
            controller.synchronizeKioskState()
            // Assumes issuesService yields the IssueController; anything else throws
            // ClassCastException.
            val exitHandler: IssueController = controller.issuesService.get() as IssueController
            exitHandler.updateKioskModeIssue()
        }
    }

    lateinit var kioskModeRepository: dagger.Lazy<Any>

    init {
        val appComponent = ComponentHolder.daggerComponentsProvider.appComponent
        val kioskModeRepositoryFactory =
            ServiceFactory(appComponent, 24)
        context = appComponent.context
        val provider = appComponent.getSettingsProvider()
        // A null settings provider throws here, before settingsProvider is assigned.
        ComponentChecks.checkNotNull(provider)
        settingsProvider = provider
        // Assigned in init, so the lateinit field is always set before solve can run.
        kioskModeRepository =
            LazyDependencyFactory.create(kioskModeRepositoryFactory)
    }
}
