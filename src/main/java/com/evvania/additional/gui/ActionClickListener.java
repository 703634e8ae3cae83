/*
 * Handles two buttons on the web-protection agreement fragment. Id 0 sets a view-model flag and
 * shows a dialog with click and dismiss handlers bound to the fragment. Any other id withdraws
 * acceptance, then refreshes the buttons, the accepted text and the agreement prompt.
 */
package com.evvania.additional.gui;

import android.view.View;

import app.actions.DialogClickListener;

import webfilterstate.LicenseState;
import mdm.samsung.ListFactory;

public final class ActionClickListener implements View.OnClickListener {

	public final int clickId;
	public final WebProtectionAgreementFragment fragment;

	public ActionClickListener(WebProtectionAgreementFragment fragment, int clickId) {
		this.clickId = clickId;
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View view) {

		final WebProtectionAgreementFragment fragment = this.fragment;
		switch (clickId) {

			case 0:
				fragment.agreementViewModel.enabled = true;
				ListFactory.showDialog(
						fragment.requireContext(),
						new DialogClickListener(fragment,4),
						new DismissDispatcher(fragment, 2));
				break;

			default:
				// The cast throws ClassCastException if the settings object is not a LicenseState.
				LicenseState platformState = (LicenseState) fragment.webFilterSettings;
				platformState.setAgreementAccepted(false);
				// Acceptance is cleared first so the refresh calls below read the new value.
				fragment.updateButtonVisibility();
				fragment.updateAcceptedText();
				fragment.showWebAgreementIfNeeded();
				break;
		}
	}
}
