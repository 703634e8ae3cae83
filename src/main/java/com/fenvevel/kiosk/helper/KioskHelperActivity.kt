/*
 * Kiosk helper screen that pins itself with lock task mode and, on each resume, back press or
 * update callback, chooses between an update progress fragment, an update failed fragment, or
 * launching the configured single app. Dependencies come from the application component in
 * onCreate. The view model supplies the update state, settings and launch-pending flag that the
 * choice reads. Its exit requests, raised by the back-press detector, are observed here and turned
 * into a kiosk mode exit.
 */
package com.fenvevel.kiosk.helper

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.di.ComponentHolder
import app.logging.LOGW
import kiosk.KioskModeExitHelper
import app.logging.clearFragments
import app.logging.replaceFragment
import com.dorrarex.view.BaseAppCompatActivity
import com.fenvevel.kiosk.KioskIds
import com.fenvevel.kiosk.KioskLayouts
import com.fenvevel.kiosk.updating.screen.KioskUpdateFailedFragment
import com.fenvevel.kiosk.updating.screen.KioskUpdateProgressFragment
import com.fenvevel.kiosk.updating.screen.UpdateParentKioskActivityListener

class KioskHelperActivity : BaseAppCompatActivity(), UpdateParentKioskActivityListener {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var kioskModeExitHelper: KioskModeExitHelper

    lateinit var viewModel: KioskHelperViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // field injection from the application component
        val component = ComponentHolder.daggerComponentsProvider.appComponent
        // These assignments run before super.onCreate, so the emitter, factory and exit helper are
        // already set when the base activity's onCreate executes.
        activityLifecycleEventEmitter = component.scanEventProvider.get()
        viewModelFactory = component.viewModelFactory()
        kioskModeExitHelper = KioskModeExitHelper(component.kioskModeStateHolderProvider.get(), component.settingsProvider(), false)
        super.onCreate(savedInstanceState)
        // Keyed to this activity's view model store, so the same view model instance outlives
        // configuration changes.
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory,
            defaultViewModelCreationExtras,
        )[KioskHelperViewModel::class]

        setContentView(KioskLayouts.activity_kiosk_helper)

        // Every emission triggers an exit; the observer is tied to this activity's lifecycle, so
        // it only receives values while the activity is started.
        viewModel.exitRequests.observe(this) {
            kioskModeExitHelper.exitKioskMode(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Lock task is requested on every resume, so returning from the launched app pins this
        // activity again.
        startLockTask()

        showCurrentScreen()
        // Each resume is also reported to the exit detector as a back press, the same call
        // onBackPressed makes.
        viewModel.clickExitDetector.handleBackPress()
    }

    fun showCurrentScreen() {
        // The failed check below reads the same setting again, and the launch branch reads it
        // through the app component's settings provider.
        val neededPackage = viewModel.run { settingsProvider.singleAppModeSettings.singleAppPackageName }

        // Order matters: progress wins whenever the installed check holds and no launch is
        // pending, so the failed screen is only reached when that first test is false.
        if (viewModel.kioskUpdatingStateHolder.isInstalled(neededPackage)
            && !viewModel.kioskModeInfoProvider.launchPending.get()) {
            supportFragmentManager.replaceFragment(KioskIds.container, KioskUpdateProgressFragment())
        } else if (viewModel.kioskUpdatingStateHolder.isFailed(
                viewModel.settingsProvider.singleAppModeSettings.singleAppPackageName)) {
            supportFragmentManager.replaceFragment(KioskIds.container, KioskUpdateFailedFragment())
        } else {
            // No update screen applies, so any update fragment is removed and control passes to
            // the configured app.
            supportFragmentManager.clearFragments()

            val component = ComponentHolder.daggerComponentsProvider.appComponent
            val singleAppPackageName = component.getSettingsProvider().singleAppModeSettings.singleAppPackageName
            // getLaunchIntentForPackage returns null when the package has no launchable activity
            // or is not installed; then nothing starts and this activity stays with no fragment
            // shown.
            val launchIntent = packageManager.getLaunchIntentForPackage(singleAppPackageName)
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                try {
                    startActivity(launchIntent)
                } catch (e: SecurityException) {
                    // A SecurityException from startActivity is only logged, and the transition
                    // override below still runs.
                    LOGW("KioskHelperActivity", e)
                }
                // Zero for both animations turns off the transition.
                overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * Both update callbacks just re-run showCurrentScreen, so the screen follows the new update
     * state.
     */
    override fun onUpdateFinished() {
        showCurrentScreen()
    }

    override fun onUpdateFailed() {
        showCurrentScreen()
    }

    /**
     * super is not called, so back never finishes this activity; it re-evaluates the screen and
     * feeds the exit detector.
     */
    override fun onBackPressed() {
        showCurrentScreen()
        viewModel.clickExitDetector.handleBackPress()
    }
}
