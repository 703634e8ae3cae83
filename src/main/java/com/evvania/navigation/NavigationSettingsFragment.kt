/*
 * Shows the navigation menu with rows for settings, reports, help, about and synchronize, bound to
 * the same activity-scoped MainViewModel as the home screen. onAttach stores the view model
 * factory, and onCreateView must come after it because it reads that factory, then inflates the
 * layout and builds a binding or throws with the first missing view. onViewCreated shows or hides
 * rows from LiveData flags and gives each row a SettingsItemClickListener with a numeric action.
 * Choosing help sends a URI back through the view model, and the helpUri observer acts on it.
 */
package com.evvania.navigation

import androidx.core.view.WindowInsetsControllerCompat
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment as b_2
import androidx.lifecycle.ViewModelProvider.Factory as X_2
import dagger.internal.Preconditions as Checks
import com.dorrarex.viewmodel.MainViewModel
import com.evvania.KisMainActivity
import com.evvania.R as KmsR
import app.di.ComponentHolder.daggerComponentsProvider
import navbinding.NavigationViewsBinding
import app.license3.FunctionObserver
import reflection.KotlinClasses
import androidx.lifecycle.ViewModelProvider as ViewModelFetcher
import app.ui.ViewFinder as ViewUtils

class NavigationSettingsFragment : b_2() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    @JvmField
    var binding: NavigationViewsBinding? = null
    lateinit var viewModel: MainViewModel
    lateinit var viewModelFactory: X_2

    override fun onAttach(context: Context) {
        val factory: X_2 = daggerComponentsProvider.getAppComponent().getViewModelFactory()
        // Throws NullPointerException before super.onAttach runs if the component hands back no
        // factory.
        Checks.checkNotNull(factory)
        this.viewModelFactory = factory
        super.onAttach(context)
        val activity = getActivity()
        if (activity != null) {
            val window = activity.window
            val decorView: View = activity.window.decorView
            val sdkInt = Build.VERSION.SDK_INT
            val insetsController: WindowInsetsControllerCompat
            // WindowInsetsControllerCompat sets the status bar appearance through one API on every
            // supported Android version.
            insetsController = WindowInsetsControllerCompat(window, decorView)
            // Always dark status bar icons on this screen
            insetsController.isAppearanceLightStatusBars = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fails unless KisMainActivity is the host, because the view model comes from that
        // activity's store.
        val kisMainActivity: KisMainActivity = activity as KisMainActivity
        val factory: X_2 = this.viewModelFactory
        val viewModelStore = kisMainActivity.viewModelStore
        val creationExtras = kisMainActivity.defaultViewModelCreationExtras
        val provider = ViewModelFetcher(viewModelStore, factory, creationExtras)
        val kClass = KotlinClasses.of(MainViewModel::class.java)
        val qualifiedName = kClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Same store and same key as in NavigationHomeFragment, so both fragments get one shared
        // MainViewModel.
        this.viewModel =
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", MainViewModel::class.java)
        val inflatedView: View = inflater.inflate(KmsR.layout.fragment_navigation_settings, container, false)
        // missingId holds the id of the view being checked, so the exception below names the first
        // one that is absent.
        var missingId = KmsR.id.navAbout
        val btnAbout = ViewUtils.findChildViewById(missingId, inflatedView) as TextView?
        if (btnAbout != null) {
            missingId = KmsR.id.navHelp
            val btnHelp = ViewUtils.findChildViewById(missingId, inflatedView) as TextView?
            if (btnHelp != null) {
                missingId = KmsR.id.nav_menu_title
                // nav_menu_title and navigationView are only checked for presence, and neither is
                // stored in the binding.
                if (ViewUtils.findChildViewById(missingId, inflatedView) as TextView? != null) {
                    missingId = KmsR.id.navReports
                    val btnReports = ViewUtils.findChildViewById(missingId, inflatedView) as TextView?
                    if (btnReports != null) {
                        missingId = KmsR.id.navSettings
                        val btnSettings = ViewUtils.findChildViewById(missingId, inflatedView) as TextView?
                        if (btnSettings != null) {
                            missingId = KmsR.id.navSynchronize
                            val btnSynchronize = ViewUtils.findChildViewById(missingId, inflatedView) as TextView?
                            if (btnSynchronize != null) {
                                missingId = KmsR.id.navigationView
                                if (ViewUtils.findChildViewById(missingId, inflatedView) as ConstraintLayout? != null) {
                                    val root = inflatedView as NestedScrollView
                                    this.binding = NavigationViewsBinding(
                                        root,
                                        btnAbout,
                                        btnHelp,
                                        btnReports,
                                        btnSettings,
                                        btnSynchronize,
                                        3
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent: with no navHelp in the layout, for example,
        // missingId is still navHelp and the message names it.
        val resourceName = inflatedView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mainViewModel: MainViewModel = this.viewModel
        // Each flag turns true into VISIBLE and false into GONE, so a hidden row takes no space,
        // and the binding is read when the callback runs, so nothing happens once the view is
        // gone.
        mainViewModel.reportsAllowedStateView.observe(viewLifecycleOwner, FunctionObserver(8) { visible: Boolean ->
            (this.binding?.navReports as TextView?)?.visibility = if (visible) View.VISIBLE else View.GONE
        })
        mainViewModel.settingsVisible.observe(viewLifecycleOwner, FunctionObserver(8) { visible: Boolean ->
            (this.binding?.navSettings as TextView?)?.visibility = if (visible) View.VISIBLE else View.GONE
        })
        mainViewModel.helpVisible.observe(viewLifecycleOwner, FunctionObserver(8) { visible: Boolean ->
            (this.binding?.navHelp as TextView?)?.visibility = if (visible) View.VISIBLE else View.GONE
        })
        // The help row posts the address of the help page; the page opens in the browser.
        mainViewModel.helpUri.observe(viewLifecycleOwner, FunctionObserver(8) { uri: Any? ->
            startActivity(Intent(Intent.ACTION_VIEW, uri as Uri))
        })
        val binding: NavigationViewsBinding? = this.binding
        // Each row gets its own SettingsItemClickListener, and the number picks its branch, with 3
        // reaching the else branch; the synchronize row is hidden on every view creation, whatever
        // the view model holds.
        if (binding != null) {
            (binding.navSettings as TextView).setOnClickListener(SettingsItemClickListener(this, 0))
            (binding.navReports as TextView).setOnClickListener(SettingsItemClickListener(this, 1))
            (binding.navHelp as TextView).setOnClickListener(SettingsItemClickListener(this, 2))
            (binding.navAbout as TextView).setOnClickListener(SettingsItemClickListener(this, 3))
            // Throws if the view model has not been created yet
            this.viewModel
            (binding.navSynchronize as TextView).visibility = View.GONE
        }
    }
}
