package com.fenvevel.wizard

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import appcomponent.AppComponentHolder
import appmodule.ContextProvider
import com.dorrarex.view.BaseAppCompatActivity
import app.di.ComponentHolder as DaggerComponentsHolder
import injection.Injector
import app.license.state.LicenseState
import com.evvania.AppPackageUtils as ActivityHelper
import startup.StartupHelper
import uicomponent.UiComponentHolder
import wizardflow.FirstRunFlow
import wizardflow.SingleStepFlow
import wizardflow.WizardFlow
import wizardflow.WizardSteps
import wizardflow.WizardView

open class WizardActivity : BaseAppCompatActivity(), WizardView {

    lateinit var wizard: WizardFlow

    lateinit var licenseState: LicenseState

    lateinit var startupHelper: StartupHelper

    /**
     * Dependencies are set before onPreCreate and super.onCreate, so lateinit fields are ready for
     * every later callback.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        // Fails fast when the components have not been initialized yet
        DaggerComponentsHolder.daggerComponentsProvider
        val appComponent = AppComponentHolder.get()
        // Read only for the same fail-fast check on the UI component; the value is unused.
        UiComponentHolder.uiComponent

        val eventDispatcher = appComponent.eventDispatcher()
        Injector.checkProvided(eventDispatcher)
        this.eventDispatcher = eventDispatcher
        val licenseState = appComponent.licenseState()
        Injector.checkProvided(licenseState)
        this.licenseState = licenseState
        startupHelper = StartupHelper(ContextProvider.provide(appComponent.context))
        onPreCreate()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wizard)
        setupWizardView(findViewById(R.id.wizard_details))
        val intent = getIntent()
        // A missing step extra means no explicit step, so the flow itself picks where to start.
        var step = intent.getSerializableExtra("com.dorrarex.kts.gui.wizard.step") as WizardStep?
        if (step == null) {
            step = WizardStep.None
        }
        var wizardType: WizardType? =
            intent.getSerializableExtra("com.dorrarex.kts.gui.wizard.wizard_type") as WizardType?
        if (wizardType == null) {
            // startWizard never sets a type, so its launches always get SingleStepFlow.
            wizardType = WizardType.SingleStep
        }
        wizard = when (wizardType) {
            WizardType.SingleStep -> SingleStepFlow(this)
            WizardType.FirstRun -> FirstRunFlow(this)
            else -> throw IllegalArgumentException("Unexpected wizard type")
        }
        // returnToMain is only ever cleared here; without the extra, the flow keeps its own
        // default.
        if (intent.getBooleanExtra("com.dorrarex.kts.gui.wizard.disable_main", false)) {
            wizard.returnToMain = false
        }
        // With no requested step, the flow builds its steps and resumes from its current step with
        // the next step cleared. If nothing remains, it exits and onCreate returns before showing
        // anything.
        if (step === WizardStep.None) {
            wizard.wizardSteps = wizard.createSteps()
            val currentStep = wizard.currentStep()
            if (currentStep !== WizardStep.None) {
                val navigator = wizard.wizardSteps.navigator
                navigator.setCurrentStep(currentStep.id)
                navigator.setNextStep(WizardStep.None.id)
            }
            step = wizard.wizardSteps.nextStep()
            if (step === WizardStep.None) {
                wizard.exit(false, wizard.returnToMain)
                return
            }
        } else {
            // An explicit step uses the default step list, not the flow's own.
            wizard.wizardSteps = WizardSteps(WizardSteps.defaultSteps)
        }
        wizard.showStep(step!!)
    }

    final override fun onResume() {
        super.onResume()
        ActivityHelper.sendIfFlagged(this, screenSettings())
    }

    final override fun onStart() {
        super.onStart()
        // Startup work runs only while the license is active.
        if (licenseState.isActive) {
            startupHelper.start(this)
        }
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
        // Undoes the portrait lock from onStart on every stop, including tablets, where no lock
        // was set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
    }

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun startWizard(activity: Activity, step: WizardStep?, disableMain: Boolean) {
            val intent = Intent(activity, WizardActivity::class.java)
            intent.putExtra("com.dorrarex.kts.gui.wizard.step", step)
            if (disableMain) {
                intent.putExtra("com.dorrarex.kts.gui.wizard.disable_main", true)
            }
            activity.startActivity(intent)
        }
    }
}
