/*
 * Shows the update-failed screen. It takes its view model from the app component's factory,
 * inflates the layout and checks every required view before building the binding. In onStart it
 * wires the back button and observes the view model's state. The button goes back through the
 * activity's back dispatcher and is enabled only while the state is FAILED, so once the repository
 * reports INSTALLED it can no longer be pressed.
 */
package com.fenvevel.kiosk.updating.screen

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevel.kiosk.KioskIds
import com.fenvevel.kiosk.KioskLayouts
import databinding.FragmentKioskUpdateFailedBinding
import app.di.ComponentHolder
import com.google.common.base.Preconditions
import app.ui.ViewFinder

internal class KioskUpdateFailedFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    internal lateinit var viewModel: KioskUpdateFailedViewModel

    private lateinit var binding: FragmentKioskUpdateFailedBinding

    override fun onAttach(context: Context) {
        val component = ComponentHolder.daggerComponentsProvider.appComponent
        val factory = component.viewModelFactory()
        Preconditions.checkNotNull(factory)
        viewModelFactory = factory
        Preconditions.checkNotNull(component.kioskModeInfoProviderProvider.get())
        Preconditions.checkNotNull(component.openedFromLauncherAppHolder())
        // The view model is scoped to this fragment, so it and its repository subscription survive
        // configuration changes and end in onCleared.
        viewModel = ViewModelProvider(this, viewModelFactory)[KioskUpdateFailedViewModel::class.java]
        super.onAttach(context)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent, which the lint suppression above allows. As a
        // result, the root's layout params are not resolved against container.
        val view = layoutInflater.inflate(KioskLayouts.fragment_kiosk_update_failed, null, false)
        // Every view of the layout is required; the id of the first missing one is reported
        var viewId = KioskIds.back_to_app_button_bar
        // The group, divider, image and message are only checked for presence. backToKiosk is the
        // only found view handed to the binding.
        if ((ViewFinder.findChildViewById(viewId, view) as Group?) != null) {
            viewId = KioskIds.back_to_kiosk
            val backToKiosk = ViewFinder.findChildViewById(viewId, view) as Button?
            if (backToKiosk != null) {
                viewId = KioskIds.divider
                if (ViewFinder.findChildViewById(viewId, view) != null) {
                    viewId = KioskIds.error_image
                    if ((ViewFinder.findChildViewById(viewId, view) as AppCompatImageView?) != null) {
                        viewId = KioskIds.error_message
                        if ((ViewFinder.findChildViewById(viewId, view) as AppCompatTextView?) != null) {
                            // The layout's root must be a ConstraintLayout; any other root throws
                            // ClassCastException here.
                            val root = view as ConstraintLayout
                            binding = FragmentKioskUpdateFailedBinding(root, backToKiosk, false)
                            return binding.root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        binding.backToKiosk.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        setupObservers()
    }

    private fun setupObservers() {
        // Clearing first keeps a second onStart from adding a duplicate observer.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(this) { state ->
            binding.backToKiosk.isEnabled = state == KioskUpdatingEvent.FAILED
        }
    }

}
