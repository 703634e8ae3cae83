/*
 * Shows either the KSN or the marketing GDPR agreement text, chosen by an integer mode in the
 * fragment arguments, and sets up the accept/decline bar to match the current agreement state.
 * Dependencies come from the app component in onAttach, and the arguments are read in onCreate.
 * onCreateView then builds the text and buttons, and onStart may swap this screen for
 * GdprAcceptanceFragment in the ViewIds.root container. Read mode hides the button bar and skips
 * both the button logic and that swap.
 */
package com.evvania.additional.gui

import app.agreement.AgreementAcceptanceChecker
import actions.ActionClickListener
import app.agreement.AgreementCoordinator
import agreementtext.AgreementTextProvider
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dialogs.ClickDispatcher
import com.dorrarex.view.StringResourceIds
import com.evvania.KisMainIntents
import com.evvania.LayoutIds
import com.evvania.StringIds
import com.evvania.ViewIds
import com.evvania.kmsshared.CommonUtils
import com.evvania.libadminkit.AgreementStatus
import mdm.samsung.ListFactory
import app.actions.DialogClickListener

open class GdprAgreementFragment : Fragment() {
    lateinit var agreementViewModel: ScreenStateViewModel
    /**
     * Mode 1 selects the KSN agreement and mode 2 the marketing agreement. A missing argument
     * leaves 0, which shows the marketing text but makes updateButtonsVisibility throw.
     */
    var gdprMode = 0
    lateinit var gdprStatus: AgreementCoordinator
    lateinit var gdprAgreementChecker: AgreementAcceptanceChecker
    lateinit var agreementTextProvider: AgreementTextProvider
    var readMode = false
    lateinit var acceptInfoText: TextView
    lateinit var acceptButton: View
    lateinit var declineButton: View

    /**
     * The lateinit services are filled here, before any lifecycle step that reads them, so
     * onCreateView and onStart can use them without further checks.
     */
    final override fun onAttach(context: Context) {
        val appComponent = KisMainIntents.appComponent
        gdprStatus = appComponent.agreementCoordinatorProvider.get()
        agreementTextProvider = appComponent.agreementTextProviderProvider.get()
        gdprAgreementChecker = appComponent.agreementCheckerProvider.get()
        super.onAttach(context)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        agreementViewModel = ViewModelProvider(this)[ScreenStateViewModel::class]
        // Throws if the fragment was created without arguments; newInstance always supplies both
        // keys.
        gdprMode = arguments!!.getInt("gdpr_mode")
        readMode = arguments!!.getBoolean("read_mode", false)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(LayoutIds.about_agreement_gdpr, container, false)
        val fullText = v.requireViewById<TextView>(ViewIds.gdpr_text)
        val agreementText: String?
        val fragmentContext = requireContext()
        // Any mode other than 1, including 0, falls through to the marketing text.
        agreementText = if (gdprMode == 1) {
            CommonUtils.readRawResource(StringIds.gdpr_ksn_agreement, fragmentContext)
        } else {
            CommonUtils.readRawResource(StringIds.gdpr_marketing_agreement, fragmentContext)
        }
        // A null result from reading the raw resource leaves the text view empty.
        fullText.text = agreementText ?: ""
        acceptInfoText = v.requireViewById(ViewIds.accept_info_text)
        acceptButton = v.requireViewById(ViewIds.btn_accept)
        declineButton = v.requireViewById(ViewIds.btn_decline)
        // In read mode the buttons keep no listeners, and updateButtonsVisibility is never called,
        // so the button bar and divider simply stay hidden.
        if (readMode) {
            v.requireViewById<View>(ViewIds.wizard_button_bar).visibility = View.GONE
            v.requireViewById<View>(ViewIds.wizard_button_bar_divider).visibility = View.GONE
        } else {
            acceptButton.setOnClickListener(ClickDispatcher(this, 11))
            declineButton.setOnClickListener(ActionClickListener(8, this, v))
            updateButtonsVisibility(v)
        }
        val state: ScreenStateViewModel = agreementViewModel
        if (state.isEnabled) {
            state.isEnabled = true
            ListFactory.showDialog(
                context,
                DialogClickListener(this, 3),
                DismissDispatcher(
                    this, DismissDispatcher.GDPR_DISMISS_MODE
                )
            )
        }
        return v
    }

    final override fun onStart() {
        super.onStart()
        showAgreementIfRequired()
    }

    /**
     * Runs on every onStart, so returning to this screen re-checks the state each time. The swap
     * happens only when the agreement for the current mode is in UserDecide mode, read mode is off
     * and KSN is not allowed; the replacement receives the same gdpr_mode.
     */
    fun showAgreementIfRequired() {
        val showKsnAgreement = gdprMode == 1 &&
            gdprStatus.ksnAgreement.acceptanceMode == AgreementStatus.AgreementAcceptanceMode.UserDecide
        val showMarketingAgreement = gdprMode == 2 &&
            gdprStatus.marketingAgreement.acceptanceMode == AgreementStatus.AgreementAcceptanceMode.UserDecide
        if ((showKsnAgreement || showMarketingAgreement) && !readMode && !gdprAgreementChecker.isKsnAllowed()) {
            // Throws if the fragment is no longer attached to a manager at this point.
            val manager = fragmentManager!!
            val transaction = manager.beginTransaction()
            val fragment = GdprAcceptanceFragment()
            val args = Bundle()
            args.putInt("gdpr_mode", gdprMode)
            fragment.arguments = args
            transaction.replace(ViewIds.root, fragment, "k")
            transaction.commit()
        }
    }

    /**
     * Works out three flags for the current mode, then a note string resource, then which of the
     * note, accept and decline views show. When neither an admin nor a user acceptance applies,
     * the whole bar is hidden.
     */
    fun updateButtonsVisibility(v: View?) {
        if (v == null) return
        var visibility = View.VISIBLE
        val statsEnabled: Boolean
        val userDecide: Boolean
        val privacyPolicyAccepted: Boolean
        when (gdprMode) {
            1 -> {
                val ksnStats = gdprStatus.ksnAgreement
                statsEnabled =
                    gdprStatus.isPrivacyPolicyAccepted(ksnStats) &&
                        gdprStatus.isAgreementAccepted(ksnStats) &&
                        gdprStatus.isKsnStatsAllowed
                userDecide =
                    gdprStatus.ksnAgreement.acceptanceMode == AgreementStatus.AgreementAcceptanceMode.UserDecide
                // True only when stats are off but allowed and privacy policy acceptance is still
                // required, the case in which the admin-accepted-but-not-actual note is shown.
                privacyPolicyAccepted =
                    !statsEnabled && gdprStatus.isKsnStatsAllowed &&
                        gdprStatus.isPrivacyPolicyAcceptanceRequired(gdprStatus.ksnAgreement)
            }
            2 -> {
                statsEnabled =
                    gdprStatus.isMarketingStatsEnabled
                userDecide =
                    gdprStatus.marketingAgreement.acceptanceMode == AgreementStatus.AgreementAcceptanceMode.UserDecide
                privacyPolicyAccepted =
                    !statsEnabled && gdprStatus.isGoogleAnalyticsAllowed &&
                        gdprStatus.isPrivacyPolicyAcceptanceRequired(gdprStatus.marketingAgreement)
            }
            else -> throw RuntimeException("Unhandled gdpr mode: $gdprMode")
        }
        // Defaults to the user-accepted note for the mode. The admin note replaces it when stats
        // are on without UserDecide, the not-actual note when stats are off with
        // privacyPolicyAccepted, and 0 (no note) otherwise.
        var notActualStatus = when (gdprMode) {
            1 -> StringResourceIds.wizard_gdpr_about_ksc_note_was_accepted
            2 -> StringResourceIds.wizard_gdpr_about_marketing_note_was_accepted
            else -> throw RuntimeException("Unhandled gdpr mode: $gdprMode")
        }
        if (statsEnabled) {
            if (!userDecide) {
                notActualStatus = StringResourceIds.wizard_gdpr_about_note_was_accepted_by_admin
            }
        } else {
            notActualStatus =
                if (privacyPolicyAccepted) StringResourceIds.wizard_gdpr_about_note_not_actual_was_accepted_by_admin else 0
        }
        // With 0 the text is cleared, but its visibility is left for the branch below to decide.
        if (notActualStatus != 0) {
            acceptInfoText.setText(notActualStatus)
            acceptInfoText.visibility = View.VISIBLE
        } else {
            acceptInfoText.text = ""
        }
        // Example: mode 2 with marketing stats enabled and a mode other than UserDecide gives the
        // admin note, the note visible, both buttons gone and the bar visible. Stats off and
        // privacyPolicyAccepted false without UserDecide hides the bar instead.
        if (userDecide) {
            if (statsEnabled) {
                acceptInfoText.visibility = View.VISIBLE
                acceptButton.visibility = View.GONE
                declineButton.visibility = View.VISIBLE
            } else {
                acceptInfoText.visibility = View.GONE
                acceptButton.visibility = View.VISIBLE
                declineButton.visibility = View.GONE
            }
        } else if (!statsEnabled && !privacyPolicyAccepted) {
            visibility = View.GONE
        } else {
            acceptInfoText.visibility = View.VISIBLE
            acceptButton.visibility = View.GONE
            declineButton.visibility = View.GONE
        }
        v.requireViewById<View>(ViewIds.wizard_button_bar).visibility = visibility
        v.requireViewById<View>(ViewIds.wizard_button_bar_divider).visibility = visibility
    }

    companion object {
        @JvmStatic
        fun newInstance(gdprType: Int, readMode: Boolean): GdprAgreementFragment {
            val fragment = GdprAgreementFragment()
            val args = Bundle()
            args.putInt("gdpr_mode", gdprType)
            args.putBoolean("read_mode", readMode)
            fragment.arguments = args
            return fragment
        }
    }
}
