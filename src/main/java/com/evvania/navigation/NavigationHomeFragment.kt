/*
 * Shows the home status panel: it colours a protection label and an issue counter from a shared
 * MainViewModel, and a long press on the state icon leaves kiosk mode. onAttach must run first,
 * because it fills in the view model factory and the kiosk exit helper that the later steps read.
 * onCreateView gets the view model from the activity's store, inflates the layout and builds a
 * binding that lasts until onDestroyView clears it. onViewCreated then connects the LiveData
 * observers and the click listeners to that binding.
 */
package com.evvania.navigation

import androidx.core.view.WindowInsetsControllerCompat
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment as b_2
import androidx.lifecycle.ViewModelProvider.Factory as X_2
import dagger.internal.Preconditions as Checks
import app.dialogs.ClickDispatcher
import com.dorrarex.view.R as ViewR
import com.dorrarex.viewmodel.MainViewModel
import com.fenvevel.kiosk.KioskModeStateHolder
import com.evvania.KisMainActivity
import com.evvania.R as KmsR
import androidx.core.content.ContextCompat as ContextResources
import app.di.ComponentHolder.daggerComponentsProvider
import homebinding.FragmentNavigationHomeBinding
import kiosk.KioskModeExitHelper
import app.license3.FunctionObserver
import androidx.core.content.ContextCompat as ColorResources
import reflection.KotlinClasses
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider as ViewModelFetcher
import app.ui.ViewFinder as ViewUtils

class NavigationHomeFragment : b_2() {
    /**
     * Only onCreateView sets this and onDestroyView clears it, so it is null outside the view's
     * lifetime and late callbacks must read it with safe calls.
     */
    @JvmField
    var binding: FragmentNavigationHomeBinding? = null

    /**
     * Built in onAttach and read by HomeLongClickListener when the state icon gets a long press.
     */
    lateinit var kioskModeExitHelper: KioskModeExitHelper
    lateinit var viewModel: MainViewModel
    lateinit var viewModelFactory: X_2

    override fun onAttach(context: Context) {
        val applicationComponent = daggerComponentsProvider.getAppComponent()
        val factory: X_2 = applicationComponent.getViewModelFactory()
        // Preconditions.checkNotNull throws NullPointerException if the component returns null, so
        // a missing binding fails at attach time instead of at first use.
        Checks.checkNotNull(factory)
        this.viewModelFactory = factory
        val kioskModeStateHolder: KioskModeStateHolder =
            applicationComponent.kioskModeStateHolderProvider.get() as KioskModeStateHolder
        Checks.checkNotNull(kioskModeStateHolder)
        val settingsProvider = applicationComponent.getSettingsProvider()
        Checks.checkNotNull(settingsProvider)
        this.kioskModeExitHelper = KioskModeExitHelper(
            kioskModeStateHolder,
            settingsProvider,
            false
        )
        // The dependencies are assigned before super.onAttach, so they are already set when
        // onCreateView reads viewModelFactory.
        super.onAttach(context)
        val activity = getActivity()
        if (activity != null) {
            // Dark status bar icons unless the night theme is active
            val isLightTheme: Boolean = !resources.getBoolean(ViewR.bool.is_night_mode)
            val window = activity.window
            val decorView: View = activity.window.decorView
            val sdkInt = Build.VERSION.SDK_INT
            val insetsController: WindowInsetsControllerCompat
            insetsController = WindowInsetsControllerCompat(window, decorView)
            insetsController.isAppearanceLightStatusBars = isLightTheme
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast fails unless KisMainActivity hosts the fragment, and the view model is scoped
        // to that activity rather than to this fragment.
        val kisMainActivity: KisMainActivity = activity as KisMainActivity
        val factory: X_2 = this.viewModelFactory
        val viewModelStore = kisMainActivity.viewModelStore
        val creationExtras = kisMainActivity.defaultViewModelCreationExtras
        val provider = ViewModelFetcher(viewModelStore, factory, creationExtras)
        val klass = KotlinClasses.of(MainViewModel::class.java)
        val qualifiedName = klass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key uses the same prefix that ViewModelProvider uses for its default key, and
        // NavigationSettingsFragment asks the same activity store with the same key, so both
        // fragments share one MainViewModel.
        this.viewModel =
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", MainViewModel::class.java)

        val view = inflater.inflate(KmsR.layout.fragment_navigation_home, container, false)
        // missingId holds the id of the view being looked up, so when a lookup returns null the
        // nested checks fall through and the exception names that id.
        var missingId = KmsR.id.home_bg
        val homeBg = ViewUtils.findChildViewById(missingId, view) as AppCompatImageView?
        if (homeBg != null) {
            missingId = KmsR.id.icon_state
            val iconState = ViewUtils.findChildViewById(missingId, view) as ImageView?
            if (iconState != null) {
                missingId = KmsR.id.issue_count
                val issueCount = ViewUtils.findChildViewById(missingId, view) as TextView?
                if (issueCount != null) {
                    missingId = KmsR.id.issues_layout
                    val issuesLayout = ViewUtils.findChildViewById(missingId, view) as LinearLayout?
                    if (issuesLayout != null) {
                        missingId = KmsR.id.notifications
                        // The notifications view is not kept in the binding, but the layout must
                        // still contain it or the view is rejected.
                        if (ViewUtils.findChildViewById(missingId, view) as TextView? != null) {
                            missingId = KmsR.id.protected_text
                            val protectedText = ViewUtils.findChildViewById(missingId, view) as TextView?
                            if (protectedText != null) {
                                val root = view as ConstraintLayout
                                this.binding = FragmentNavigationHomeBinding(
                                    root,
                                    homeBg,
                                    iconState,
                                    issueCount,
                                    issuesLayout,
                                    protectedText
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is absent: if issue_count is missing, for example,
        // missingId still holds that id and the message gives its resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance itself can outlive it.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding: FragmentNavigationHomeBinding? = this.binding
        // The observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed and registered again for each new view.
        if (binding != null) {
            // stateColor carries a colour resource id, not a colour value: getColor resolves it
            // for the label text, and the same id is passed on to tint the counter background.
            this.viewModel.stateColor.observe(viewLifecycleOwner, FunctionObserver(7) { colorRes: Int ->
                binding.protectedText.setTextColor(ColorResources.getColor(requireContext(), colorRes))
                setIssueCountBackground(this, colorRes)
            })
            this.viewModel.issuesText.observe(viewLifecycleOwner, FunctionObserver(7) { text: String ->
                binding.issueCount.text = text
            })
        }
        this.binding?.issuesLayout?.setOnClickListener(ClickDispatcher(this, 13))
        this.binding?.iconState?.setOnLongClickListener(HomeLongClickListener(this))
    }

    companion object {
        /**
         * Loads the counter's background drawable, tints it with the resolved colour and assigns
         * it, and does nothing if the drawable cannot be loaded.
         */
        @JvmStatic
        fun setIssueCountBackground(homeFragment: NavigationHomeFragment, buttonColorId: Int) {
            val drawable: Drawable? =
                ContextResources.getDrawable(homeFragment.requireContext(), ViewR.drawable.notifications_count_bg)
            if (drawable != null) {
                // mutate gives this drawable its own state, so tinting it does not change other
                // users of the same resource.
                val wrapDrawable: Drawable = DrawableCompat.wrap(drawable).mutate()
                DrawableCompat.setTint(wrapDrawable, ColorResources.getColor(homeFragment.requireContext(), buttonColorId))
                homeFragment.binding?.issueCount?.background = wrapDrawable
            }
        }
    }
}
