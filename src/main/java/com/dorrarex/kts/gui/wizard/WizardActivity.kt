/*
 * Hosts a setup wizard whose flow is chosen by intent extras. These are a step to show, a wizard
 * type and a flag that clears the wizard's completed value. SingleStep, the default type, is
 * driven by WizardExitStep, and FirstRun by WizardController. With no step extra, the wizard
 * builds its own screens, picks a starting step and either shows the resolved step or reports
 * completion. With an explicit step, default screens are used and that step is shown at once. On
 * phones without leanback, orientation is held at portrait between onStart and onStop.
 */
package com.dorrarex.kts.gui.wizard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorrarex.view.BaseAppCompatActivity
import com.dorrarex.view.BoolResources
import com.fenvevel.wizard.WizardStep
import com.fenvevel.wizard.WizardType
import com.evvania.AppPackageUtils
import com.evvania.KisMainIntents
import com.evvania.LayoutIds
import com.evvania.events.ScanEvent
import eula.EulaManager
import app.wizard.WizardBase
import app.wizard.WizardController
import app.wizard.WizardExitStep
import wizard.ui.WizardScreens as WizardSteps
import wizard.ui.WizardHost as WizardView

open class WizardActivity() : BaseAppCompatActivity(), WizardView {

    /**
     * Set in onCreate and read in onStart to decide whether to show the loading dialog.
     */
    lateinit var settingsProvider: EulaManager
    lateinit var scanEvent: ScanEvent
    lateinit var wizard: WizardBase

    public final override fun onCreate(bundle: Bundle?) {
        val component = KisMainIntents.appComponent
        // Both dependencies are fetched before super.onCreate, so they are assigned before any
        // later lifecycle callback reads them.
        scanEvent = component.scanEventProvider.get() as ScanEvent
        settingsProvider = component.eulaManagerProvider.get() as EulaManager
        configureWindow()
        super.onCreate(bundle)

        setContentView(LayoutIds.wizard)

        val intent = getIntent()
        // A missing step extra becomes WizardStep.None, which selects the path where the wizard
        // picks its own step.
        var step = intent.getSerializableExtra("com.dorrarex.kts.gui.wizard.step") as WizardStep?
        if (step == null) {
            step = WizardStep.None
        }
        val wizardType = (intent.getSerializableExtra("com.dorrarex.kts.gui.wizard.wizard_type")
            ?: WizardType.SingleStep) as WizardType

        // Only SingleStep and FirstRun are handled; any other WizardType value makes onCreate
        // throw.
        val wizard: WizardBase = when (wizardType) {
            WizardType.SingleStep -> WizardExitStep(this)
            WizardType.FirstRun -> WizardController(this)
            else -> throw IllegalArgumentException("Unexpected wizard type")
        }
        this.wizard = wizard

        // The disable_main flag forces completed to false, and that value is what onCompleted
        // receives below when no step remains.
        if (intent.getBooleanExtra("com.dorrarex.kts.gui.wizard.disable_main", false)) {
            wizard.completed = false
        }

        if (step == WizardStep.None) {
            wizard.wizardSteps = wizard.createScreens()

            // A step from determineStep is written into navigation as the current step, with the
            // next step cleared to None. resolveStep then reads the step back. When determineStep
            // returns None, navigation is left as createScreens built it.
            var currentStep = wizard.determineStep()
            if (currentStep != WizardStep.None) {
                val navigation = wizard.wizardSteps.navigation
                navigation.setCurrentStep(currentStep.id)
                navigation.setNextStep(WizardStep.None.id)
            }

            currentStep = wizard.wizardSteps.resolveStep()
            if (currentStep == WizardStep.None) {
                // Nothing left to show, so the wizard finishes straight away without displaying a
                // screen.
                wizard.onCompleted(false, wizard.completed)
            } else {
                wizard.showStep(currentStep)
            }
        } else {
            // An explicitly requested step skips createScreens and determineStep and uses the
            // default screen set.
            wizard.wizardSteps = WizardSteps(WizardSteps.DEFAULT_STEPS)
            wizard.showStep(step)
        }
    }

    public final override fun onResume() {
        super.onResume()
        AppPackageUtils.sendIfFlagged(this, supportFragmentManager)
    }

    public final override fun onStart() {
        super.onStart()
        if (settingsProvider.isEulaAccepted) {
            AppPackageUtils.showLoadingDialog(this)
        }

        // Only devices that are neither tablets nor leanback devices are locked, to orientation 1
        // (SCREEN_ORIENTATION_PORTRAIT).
        val isTablet = resources.getBoolean(BoolResources.isTablet)
        val hasLeanback = packageManager.hasSystemFeature("android.software.leanback")
        if (!isTablet && !hasLeanback) {
            setRequestedOrientation(1)
        }
    }

    public final override fun onStop() {
        super.onStop()
        // 10 is SCREEN_ORIENTATION_FULL_SENSOR, which releases the portrait lock taken in onStart
        // while the activity is not visible.
        setRequestedOrientation(10)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, step: WizardStep, disableMainWizard: Boolean) {
            // The disable_main extra is only added when the flag is true; when it is absent,
            // onCreate reads it as false.
            val intent = Intent(activity, WizardActivity::class.java)
            intent.putExtra("com.dorrarex.kts.gui.wizard.step", step)
            if (disableMainWizard) {
                intent.putExtra("com.dorrarex.kts.gui.wizard.disable_main", true)
            }
            activity.startActivity(intent)
        }

        /**
         * Opens the device administrator step on its own, the step that sets up the features
         * managed through device administration.
         */
        @JvmStatic
        fun startStep13(activity: Activity) {
            start(activity, WizardStep.DeviceAdmin, true)
        }

        /**
         * Opens license activation on its own, where the web portal account is registered. The
         * wizard is kept out of the recent tasks.
         */
        @JvmStatic
        fun startAllWebRegistration(activity: Activity) {
            // Builds the same extras as start with the flag set, and adds
            // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
            val intent = Intent(activity, WizardActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.putExtra("com.dorrarex.kts.gui.wizard.step", WizardStep.LicenseActivationStep)
            intent.putExtra("com.dorrarex.kts.gui.wizard.disable_main", true)
            activity.startActivity(intent)
        }
    }
}
