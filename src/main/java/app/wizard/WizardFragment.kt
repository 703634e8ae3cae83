/*
 * Hosts one wizard page, chosen by the serialized WizardStep in its "step" argument. onCreateView
 * maps the step to a ScepTransactionBase page, fills in the dependencies some pages need, and
 * returns the view that page creates. The lifecycle callbacks then forward pause, resume, state
 * saving and activity results to that page. Most forwards dereference stepView with !!, so they
 * expect onCreateView to have built a page first.
 */
package app.wizard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.antivirus.ComponentSwitchingProvider
import app.core3.ApplicationComponent
import app.wizard2.AccessibilityStep
import app.wizard2.AccessibilityStepFragment
import app.wizard2.AdministratorStep
import app.wizard2.AgreementsStep
import app.wizard2.AntitheftPermissionsStep
import app.wizard2.IncompatibleAppsPage
import app.wizard2.LicenseActivationPage
import app.wizard2.LogoPage
import app.wizard2.PermissionsStep
import app.workprofile.wizard.WorkProfileWizardStep
import com.fenvevel.wizard.WizardStep
import com.evvania.App as Injector
import com.evvania.endpoint.EndpointSettingsFragment
import com.evvania.endpoint.certificate.CertificateWizardFragment
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.settings.SimplePreferences
import app.providers.ProviderFactory as SwitchingFactory
import holders.ComponentHolder
import dagger.internal.Preconditions
import injection.StepInjector
import app.dependency.LazyDependencyFactory
import app.lazy.LazyProviders
import scep.transaction.ScepTransactionBase

open class WizardFragment : Fragment() {
    /**
     * stepView is set in onCreateView and is the page every later callback forwards to.
     * currentView is the last view that page created.
     */
    var stepView: ScepTransactionBase? = null
    var currentView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no container there is nothing to attach to, so no page is built, stepView keeps its
        // previous value and null is returned.
        if (container != null) {
            val arguments: Bundle = this.arguments
                ?: throw IllegalStateException("Fragment $this does not have any arguments.")
            // An absent step falls back to None, which throws just below, so each fragment needs a
            // real step in its arguments.
            val step: WizardStep = arguments.getSerializable("step") as WizardStep? ?: WizardStep.None
            val view: ScepTransactionBase = when (step) {
                WizardStep.None -> throw IllegalStateException("There is no such step")
                // The Logo page gets its view provider, settings provider and preferences from the
                // app component right after construction, before createView runs below.
                WizardStep.Logo -> LogoPage(inflater, this).apply {
                    val component = Injector.component
                    viewProvider = component.provideViewProvider()
                    settingsProvider = component.settingsProviderProvider.get() as SettingsProvider
                    preferences = component.simplePreferencesProvider.get() as SimplePreferences
                }

                WizardStep.Accessibility -> AccessibilityStep(inflater, this)
                WizardStep.DeviceAdmin -> AdministratorStep(inflater, this)
                WizardStep.IncompatibleApps -> IncompatibleAppsPage(inflater, this)
                WizardStep.EndpointSettings -> EndpointSettingsFragment(inflater, this)
                WizardStep.Agreement -> AgreementsStep(inflater, this)
                WizardStep.CertificateInstallation -> CertificateWizardFragment(inflater, this)
                WizardStep.LicenseActivationStep -> LicenseActivationPage(inflater, this)
                // AccessibilityIssue takes its dependencies from the holder's application
                // component instead. Its view provider pairs a SwitchingFactory with that
                // component's context, and the settings provider is null-checked before it is
                // assigned.
                WizardStep.AccessibilityIssue -> AccessibilityStepFragment(inflater, this).apply {
                    val component = ComponentHolder.applicationHolder.component()
                    val viewFactory = SwitchingFactory(23)
                    val accessibilityFactory = ComponentSwitchingProvider(component, 27)
                    viewProvider = LazyProviders.create(
                        viewFactory,
                        component.provideContext()
                    )
                    val provider = component.provideSettingsProvider()
                    Preconditions.checkNotNullFromComponent(provider)
                    settingsProvider = provider
                    this.provider = LazyDependencyFactory.create(
                        accessibilityFactory)
                }

                WizardStep.AntitheftPermissions -> AntitheftPermissionsStep(inflater, this)
                WizardStep.Permissions -> PermissionsStep(inflater, this)
                // StepInjector bundles a component and a factory, and both are cast back to their
                // concrete types. The settings provider and work-profile connector are
                // null-checked before assignment, as on the accessibility page.
                WizardStep.WorkProfileFilePermissions -> WorkProfileWizardStep(inflater, this).apply {
                    val stepInjector = StepInjector(ComponentHolder.applicationHolder.component(), SwitchingFactory(23))
                    val context = (stepInjector.component as ApplicationComponent).provideContext()
                    viewProvider = LazyProviders.create(
                        stepInjector.factory as SwitchingFactory,
                        context
                    )
                    val component = stepInjector.component as ApplicationComponent
                    val provider = component.provideSettingsProvider()
                    Preconditions.checkNotNullFromComponent(provider)
                    settingsProvider = provider
                    val connector = component.provideWorkProfileConnector()
                    Preconditions.checkNotNullFromComponent(connector)
                    workProfileConnector = connector
                }
            }
            this.stepView = view
            val context = container.context
            // When a view from an earlier pass exists, the soft keyboard is hidden from that
            // view's window before the new view replaces it.
            val localView = this.currentView
            if (localView != null) {
                (context.getSystemService("input_method") as InputMethodManager)
                    .hideSoftInputFromWindow(localView.windowToken, 2)
            }
            this.currentView = stepView!!.createView(savedInstanceState)
            return this.currentView
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pausing is tied to view destruction. The page therefore stays active while the fragment
        // is only paused with its view alive.
        stepView!!.pause()
    }

    override fun onResume() {
        super.onResume()
        stepView!!.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The page writes into the same bundle that later returns to onCreateView as
        // savedInstanceState and is passed on to createView.
        stepView!!.saveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        stepView!!.javaClass
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unlike the other callbacks, this uses ?., so a result that arrives before any page was
        // built is ignored.
        stepView?.handleActivityResult(requestCode, resultCode, data)
    }
}
