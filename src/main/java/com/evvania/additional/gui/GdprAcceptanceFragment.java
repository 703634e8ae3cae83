/*
 * Shows a GDPR consent screen whose mode, read from the fragment arguments, picks between two
 * consents. onAttach fetches the shared settings object, then onCreate reads the mode. The base
 * class's agree, text and detail callbacks branch on it: mode 1 takes the improvement-stats path,
 * and any other value takes the marketing path.
 */
package com.evvania.additional.gui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;

import agreement.AgreementListener;
import androidx.fragment.app.FragmentTransaction;
import app.agreement.AgreementCoordinator;

public class GdprAcceptanceFragment extends AgreementsBaseFragment {

	private static final String EXTRA_GDPR_MODE = "gdpr_mode";

	public static final int DEFAULT_MODE = 0;

	public AgreementListener gdprSettings;

	public int gdprMode;

	@Override
	public final void onAttach(Context context) {
		// This runs before super.onAttach, and the object must be an AgreementCoordinator because
		// onAgreeClicked casts it.
		gdprSettings = (AgreementListener) KisMainIntents.appComponent.gdprSettingsProvider.get();
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be set before creation; a missing key yields 0 (DEFAULT_MODE), which
		// selects the marketing branch.
		gdprMode = getArguments().getInt(EXTRA_GDPR_MODE);
	}

	@Override
	public final void onAgreeClicked() {
		if (gdprMode == 1) {
			((AgreementCoordinator) gdprSettings).acceptImprovementStats();
		} else {
			((AgreementCoordinator) gdprSettings).acceptMarketingStats();
		}
	}

	@Override
	public final int getExtraAgreementTextId() {
		if (gdprMode == 1) {
			return StringResourceIds.str_wizard_gdpr_ksn_large;
		} else {
			return StringResourceIds.str_wizard_gdpr_ga_large;
		}
	}

	@Override
	public final void onShowExtraAgreement() {
		String tag = gdprMode == 1 ? String.valueOf(4) : String.valueOf(5);
		FragmentManager fm = getParentFragmentManager();
		fm.getClass();
		FragmentTransaction ft = fm.beginTransaction();
		// This replaces the fragment in the root container, tagged per mode.
		ft.replace(ViewIds.root, GdprAgreementFragment.newInstance(gdprMode, false), tag);
		ft.commit();
	}

	@Override
	public final void onOpenPrivacyPolicy() {
		AboutDetailsActivity.start(6, getContext());
	}
}
