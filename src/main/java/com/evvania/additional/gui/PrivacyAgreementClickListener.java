/*
 * Routes clicks from AgreementsBaseFragment controls. Ids 0 and 1 re-check the continue button, 2
 * records agreement and moves on, 3 opens the subclass's privacy target, and any other id opens
 * the privacy-policy help page.
 */
package com.evvania.additional.gui;

import android.content.Context;
import android.view.View;

import app.antivirus2.UiUtils;

import com.dorrarex.view.StringResourceIds;

public final class PrivacyAgreementClickListener implements View.OnClickListener {

	public final int clickId;
	public final AgreementsBaseFragment fragment;

	public PrivacyAgreementClickListener(AgreementsBaseFragment fragment, int clickId) {
		this.clickId = clickId;
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View view) {

		final AgreementsBaseFragment fragment = this.fragment;
		switch (clickId) {

			case 0:
				fragment.updateContinueButton();
				break;

			case 1:
				fragment.updateContinueButton();
				break;

			case 2:
				// Consent is recorded before navigating away, so the next screen sees the accepted
				// state.
				fragment.onAgreeClicked();
				fragment.onShowExtraAgreement();
				break;

			case 3:
				fragment.onOpenPrivacyPolicy();
				break;

			default:
				Context context = fragment.getContext();
				UiUtils.openHelpPage(StringResourceIds.privacy_policy_url, context);
				break;
		}
	}
}
