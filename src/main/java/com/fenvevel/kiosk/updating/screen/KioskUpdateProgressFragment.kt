/*
 * Shows the update-progress screen and forwards every state of its view model to the hosting
 * activity through UpdateParentKioskActivityListener. The listener is captured in onAttach only
 * when the activity implements it.
 */
package com.fenvevel.kiosk.updating.screen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevel.kiosk.KioskLayouts
import app.di.ComponentHolder
import com.google.common.base.Preconditions

internal class KioskUpdateProgressFragment : Fragment() {

    private lateinit var viewModel: KioskUpdateProgressViewModel

    var activityListener: UpdateParentKioskActivityListener? = null
        private set

    override fun onAttach(context: Context) {
        val viewModelFactory = ComponentHolder.daggerComponentsProvider.appComponent.viewModelFactory()
        Preconditions.checkNotNull(viewModelFactory)
        viewModel = ViewModelProvider(this, viewModelFactory)[KioskUpdateProgressViewModel::class.java]
        super.onAttach(context)
        // If the activity does not implement the listener, activityListener stays null and the
        // observer drops every state.
        if (activity is UpdateParentKioskActivityListener) {
            activityListener = activity as UpdateParentKioskActivityListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unlike the failed screen, this layout has no views the fragment reads, so it is inflated
        // without a binding or view checks.
        return inflater.inflate(KioskLayouts.fragment_kiosk_update_progress, container, false)
    }

    override fun onStart() {
        super.onStart()
        setupObservers()
    }

    private fun setupObservers() {
        // Removing observers first keeps repeated onStart calls from forwarding each state more
        // than once.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(this) { state ->
            activityListener?.onKioskUpdatingEvent(state)
        }
    }

}
