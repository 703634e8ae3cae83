/*
 * Holds the shared wizard skeleton for a FragmentActivity. Subclasses build the screen list, pick
 * the current step and handle completion. showStep swaps a WizardFragment into the wizard_details
 * container, keyed by a serialized "step" argument.
 */
package app.wizard

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.fenvevel.wizard.WizardStep
import com.evvania.ViewIds
import androidx.fragment.app.FragmentTransaction
import wizard.ui.WizardScreens

abstract class WizardBase(@JvmField val activity: FragmentActivity) {

    lateinit var wizardSteps: WizardScreens
    var completed = true

    abstract fun onCompleted(showNonRequiredPermissions: Boolean, needLaunchMainActivity: Boolean)

    abstract fun createScreens(): WizardScreens

    abstract fun determineStep(): WizardStep

    open fun showStep(step: WizardStep){
        val fragmentManager = activity.supportFragmentManager
        var currentFragment = fragmentManager.findFragmentById(ViewIds.wizard_details) as WizardFragment?
        if (currentFragment != null) {
            val arguments = currentFragment.arguments
                ?: throw IllegalStateException("Fragment $currentFragment does not have any arguments.")
            // A missing or null "step" argument counts as WizardStep.None. A matching step returns
            // early, so repeated calls for the page already shown do not rebuild it.
            if ((arguments.getSerializable("step") as WizardStep? ?: WizardStep.None) == step) {
                return
            }
        }
        currentFragment = WizardFragment()
        val bundle = Bundle()
        bundle.putSerializable("step", step)
        currentFragment.arguments = bundle
        val transactionFragmentManager = activity.supportFragmentManager
        val transaction: FragmentTransaction = transactionFragmentManager.beginTransaction()
        transaction.replace(ViewIds.wizard_details, currentFragment, null)
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // but the change can be lost if that state is restored.
        transaction.commitAllowingStateLoss()
    }
}
