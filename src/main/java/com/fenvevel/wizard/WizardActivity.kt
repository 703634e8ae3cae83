/*
 * Hosts the setup wizard. onCreate injects the event bus and license state, reads the requested
 * step and wizard type from the intent, and picks a flow. With no step given, the flow's own
 * screens decide the starting step; with a step given, the default screens are used. onStart runs
 * the startup helper while the license is active and locks phones to portrait. onStop releases
 * that lock.
 */
package com.fenvevel.wizard

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import appcomponent.AppComponentHolder
import di.AppModuleProvides as ContextProvider
import com.dorrarex.view.BaseAppCompatActivity
import app.di.ComponentHolder as DaggerComponentsHolder
import injection.Injector
import app.license.state.LicenseState
import com.evvania.AppPackageUtils as ActivityHelper
import startup.StartupHelper
import uicomponent.UiComponentHolder
import app.wizard.WizardController as FirstRunFlow
import app.wizard.WizardExitStep as SingleStepFlow
import app.wizard.WizardBase as WizardFlow
import wizard.ui.WizardScreens as WizardSteps
import wizard.ui.WizardHost as WizardView

open class WizardActivity : BaseAppCompatActivity(), WizardView {

    /**
     * Assigned in onCreate. Reading this, licenseState or startupHelper before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wizard: WizardFlow

    lateinit var licenseState: LicenseState

    lateinit var startupHelper: StartupHelper

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Fails fast when the components have not been initialized yet
        DaggerComponentsHolder.daggerComponentsProvider
        val appComponent = AppComponentHolder.get()
        UiComponentHolder.getUiComponent()

        val eventDispatcher = appComponent.getEventBus()
        // Each dependency is checked before it is assigned, so a missing binding fails during
        // creation rather than on first use.
        Injector.checkProvided(eventDispatcher)
        this.activityLifecycleEventEmitter = eventDispatcher
        val licenseState = appComponent.licenseState()
        Injector.checkProvided(licenseState)
        this.licenseState = licenseState
        startupHelper = StartupHelper(ContextProvider.provide(appComponent.contextModule))
        configureWindow()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wizard)
        setupWizardView(findViewById(R.id.wizard_details))
        val intent = getIntent()
        // A missing step extra becomes None, which means the flow chooses the step itself. An
        // extra of another type fails the cast with a ClassCastException.
        var step = intent.getSerializableExtra("com.dorrarex.kts.gui.wizard.step") as WizardStep?
        if (step == null) {
            step = WizardStep.None
        }
        // startWizard never puts this extra, so activities started through it always get the
        // single-step flow.
        var wizardType: WizardType? =
            intent.getSerializableExtra("com.dorrarex.kts.gui.wizard.wizard_type") as WizardType?
        if (wizardType == null) {
            wizardType = WizardType.SingleStep
        }
        wizard = when (wizardType) {
            WizardType.SingleStep -> SingleStepFlow(this)
            WizardType.FirstRun -> FirstRunFlow(this)
            else -> throw IllegalArgumentException("Unexpected wizard type")
        }
        // The flag is applied before any step is resolved, so onCompleted below and the shown
        // steps see completed as false.
        if (intent.getBooleanExtra("com.dorrarex.kts.gui.wizard.disable_main", false)) {
            wizard.completed = false
        }
        // For example, with no extras the single-step flow builds its screens and reports a step.
        // If that step is not None, it becomes the current step with None as the next one. If the
        // step that resolves is still None, the wizard completes at once and nothing is shown.
        if (step === WizardStep.None) {
            wizard.wizardSteps = wizard.createScreens()
            val currentStep = wizard.determineStep()
            if (currentStep !== WizardStep.None) {
                val navigator = wizard.wizardSteps.navigation
                navigator.setCurrentStep(currentStep.id)
                navigator.setNextStep(WizardStep.None.id)
            }
            step = wizard.wizardSteps.resolveStep()
            if (step === WizardStep.None) {
                wizard.onCompleted(false, wizard.completed)
                return
            }
        } else {
            // A step taken from the intent is shown against the default screen set, not the one
            // createScreens would build.
            wizard.wizardSteps = WizardSteps(WizardSteps.DEFAULT_STEPS)
        }
        // step cannot be null here, because both branches above assign it a non-null value.
        wizard.showStep(step!!)
    }

    final override fun onResume() {
        super.onResume()
        ActivityHelper.sendIfFlagged(this, supportFragmentManager)
    }

    final override fun onStart() {
        super.onStart()
        // The license is checked on every start, so startup runs only while the license is active.
        if (licenseState.isActive) {
            startupHelper.start(this)
        }
        // For example, a phone without leanback locks to portrait, while a tablet or a TV device
        // keeps its current orientation.
        val isTablet = getResources().getBoolean(R.bool.isTablet)
        val hasLeanbackSystemFeature =
            getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        //Blocks changing orientation when rotating device
        if (!isTablet && !hasLeanbackSystemFeature) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    final override fun onStop() {
        super.onStop()
        // Resetting to the full sensor on stop means the portrait lock holds only while the
        // activity is started.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
    }

    /**
     * The steps are shown in this container (WizardFlow.showStep replaces its fragment there), so a
     * layout without it fails here, before any step is shown.
     */
    private fun setupWizardView(detailsView: View?) {
        checkNotNull(detailsView) { "The wizard layout has no container for its steps" }
    }

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun startWizard(activity: Activity, step: WizardStep?, disableMain: Boolean) {
            val intent = Intent(activity, WizardActivity::class.java)
            // The step extra is always put, even when it is null, and null then reads back as
            // None. The disable-main extra is added only when it is true, because an absent extra
            // reads as false.
            intent.putExtra("com.dorrarex.kts.gui.wizard.step", step)
            if (disableMain) {
                intent.putExtra("com.dorrarex.kts.gui.wizard.disable_main", true)
            }
            activity.startActivity(intent)
        }
    }
}
