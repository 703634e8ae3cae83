/*
 * Shows the web protection agreement text, with an accepted note and an accept or decline button
 * that depend on whether the web filter is on and who turned it on. Services come from the app
 * component in onAttach and read mode comes from the arguments in onCreate. onCreateView fills the
 * text, note and buttons, and onStart may replace the screen with WebFilterAgreementFragment.
 */
package com.evvania.additional.gui

import app.agreement.AgreementAcceptanceChecker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dorrarex.view.StringResourceIds
import com.evvania.KisMainIntents
import com.evvania.LayoutIds
import com.evvania.StringIds
import com.evvania.ViewIds
import com.evvania.kmsshared.CommonUtils
import mdm.samsung.ListFactory
import app.actions.DialogClickListener
import webfilter.WebFilterSettings

open class WebProtectionAgreementFragment : Fragment() {

    lateinit var agreementViewModel: ScreenStateViewModel
    lateinit var agreementChecker: AgreementAcceptanceChecker
    lateinit var webFilterSettings: WebFilterSettings
    var readMode = false
    lateinit var acceptInfoText: TextView
    lateinit var acceptButton: View
    lateinit var declineButton: View

    /**
     * Fills the lateinit services before onCreateView and onStart read them.
     */
    final override fun onAttach(context: Context) {
        KisMainIntents.appComponent.apply {
            webFilterSettings = webFilterSettingsProvider.get()
            agreementChecker = agreementCheckerProvider.get()
        }
        super.onAttach(context)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        agreementViewModel = ViewModelProvider(this)[ScreenStateViewModel::class]
        // requireArguments throws when no bundle was set; a bundle without the key counts as not
        // read mode.
        readMode =
            requireArguments().getBoolean(
                "read_mode", false
            )
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(LayoutIds.about_agreement_gdpr, container, false)

        v.requireViewById<TextView>(ViewIds.gdpr_text)
            .setText(CommonUtils.readRawResource(StringIds.web_protection, requireContext()))
        acceptInfoText = v.requireViewById(ViewIds.accept_info_text)
        acceptButton = v.requireViewById(ViewIds.btn_accept)
        declineButton = v.requireViewById(ViewIds.btn_decline)
        // Hides only the bar and divider. The note text, listeners and button visibility below are
        // still applied in read mode.
        if (readMode) {
            v.requireViewById<View>(ViewIds.wizard_button_bar).setVisibility(View.GONE)
            v.requireViewById<View>(ViewIds.wizard_button_bar_divider).setVisibility(View.GONE)
        }

        updateAcceptedText()
        acceptButton.setOnClickListener(ActionClickListener(this, 0))
        declineButton.setOnClickListener(ActionClickListener(this, 1))

        updateButtonVisibility()

        val state: ScreenStateViewModel = agreementViewModel
        if (state.isEnabled) {
            state.isEnabled = true
            ListFactory.showDialog(
                requireContext(),
                DialogClickListener(this, 4),
                DismissDispatcher(
                    this, DismissDispatcher.WEBFILTER_DISMISS_MODE
                )
            )
        }
        return v
    }

    final override fun onStart() {
        super.onStart()
        showWebAgreementIfNeeded()
    }

    /**
     * Replaces the ViewIds.root container in the activity's fragment manager when read mode is
     * off, KSN is not allowed and the web filter is disabled. Because it runs from onStart, the
     * check repeats on every start.
     */
    fun showWebAgreementIfNeeded() {
        if (!readMode && !agreementChecker.isKsnAllowed() && !webFilterSettings.isWebFilterEnabled) {
            val manager = requireActivity().supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(ViewIds.root, WebFilterAgreementFragment(), "l")
            transaction.commit()
        }
    }

    /**
     * Picks the admin note when the filter is on but not by the user. Every other case, including
     * a disabled filter, gets the user-accepted text, which updateButtonVisibility then hides when
     * the filter is off.
     */
    fun updateAcceptedText() {
        acceptInfoText.setText(
            if (webFilterSettings.isWebFilterEnabled && !webFilterSettings.isWebFilterEnabledByUser) {
                StringResourceIds.str_webfilter_agreement_accepted_by_admin
            } else {
                StringResourceIds.str_webfilter_agreement_accepted
            }
        )
    }

    /**
     * Everything is reset to GONE first, so each call starts from the same state. A filter the
     * user enabled shows the note and decline; one enabled otherwise shows only the note; a
     * disabled filter shows only accept.
     */
    fun updateButtonVisibility() {
        acceptInfoText.visibility = View.GONE
        acceptButton.visibility = View.GONE
        declineButton.visibility = View.GONE
        if (webFilterSettings.isWebFilterEnabledByUser) {
            acceptInfoText.visibility = View.VISIBLE
            declineButton.visibility = View.VISIBLE
        } else if (webFilterSettings.isWebFilterEnabled) {
            acceptInfoText.visibility = View.VISIBLE
            declineButton.visibility = View.GONE
        } else {
            acceptButton.visibility = View.VISIBLE
        }
    }
}
