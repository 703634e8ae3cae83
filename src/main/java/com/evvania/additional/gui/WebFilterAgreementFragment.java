/*
 * The web-filter agreement version of the consent screen. Agreeing marks the agreement accepted in
 * the license state and then goes back. The privacy link opens details screen 9, the agreement in
 * read mode.
 */
package com.evvania.additional.gui;

import android.content.Context;

import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;

import webfilterstate.LicenseState;
import app.state.AppState;

public class WebFilterAgreementFragment extends AgreementsBaseFragment {

	public static final int DEFAULT_MODE = 0;

	public AppState webFilterSettings;

	@Override
	public final void onAttach(Context context) {
		webFilterSettings = (AppState) KisMainIntents.appComponent.webFilterSettingsProvider.get();
		super.onAttach(context);
	}

	@Override
	public final void onAgreeClicked() {
		// The cast throws ClassCastException if the settings object is not a LicenseState.
		LicenseState platformState = (LicenseState) webFilterSettings;
		platformState.setAgreementAccepted(true);
	}

	@Override
	public final int getExtraAgreementTextId() {
		return StringResourceIds.str_webfilter_agreement_title_long;
	}

	@Override
	public final void onShowExtraAgreement() {
		// Unlike the GDPR version, nothing follows agreeing: a back press returns to the previous
		// screen.
		requireActivity().onBackPressed();
	}

	@Override
	public final void onOpenPrivacyPolicy() {
		AboutDetailsActivity.start(9, requireContext());
	}
}
