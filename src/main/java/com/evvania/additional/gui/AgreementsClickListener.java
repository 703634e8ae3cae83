/*
 * Opens one entry from the agreements list, chosen by id. Id 0 opens details screen 3, 1 opens the
 * privacy-policy help page, 2 opens screen 4, 3 opens screen 5, and any other id opens screen 8.
 */
package com.evvania.additional.gui;

import android.content.Context;
import android.view.View;

import app.antivirus2.UiUtils;

import com.dorrarex.view.StringResourceIds;

public final class AgreementsClickListener implements View.OnClickListener {

	public final int clickId;
	public final AgreementsFragment fragment;

	public AgreementsClickListener(AgreementsFragment fragment, int clickId) {
		this.clickId = clickId;
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View view) {

		final AgreementsFragment fragment = this.fragment;
		switch (clickId) {

			case 0:
				// requireActivity throws IllegalStateException if the fragment is not attached
				// when clicked.
				AboutDetailsActivity.start(3, fragment.requireActivity());
				break;

			case 1:
				Context context = fragment.requireContext();
				UiUtils.openHelpPage(StringResourceIds.privacy_policy_url, context);
				break;

			case 2:
				AboutDetailsActivity.start(4, fragment.requireActivity());
				break;

			case 3:
				AboutDetailsActivity.start(5, fragment.requireActivity());
				break;

			// The web-filter row passes id 4, which reaches this default.
			default:
				AboutDetailsActivity.start(8, fragment.requireActivity());
				break;
		}
	}
}
