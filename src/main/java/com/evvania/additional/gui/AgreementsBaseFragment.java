/*
 * A base for consent screens that share one layout: a main checkbox, a second agreement checkbox,
 * a continue button and two links. Every control is wired to PrivacyAgreementClickListener with
 * ids 0 to 4. Subclasses supply the second checkbox's text, what agreeing does, what follows
 * agreeing and where the privacy link leads.
 */
package com.evvania.additional.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.evvania.LayoutIds;
import com.evvania.ViewIds;

public abstract class AgreementsBaseFragment extends Fragment {

	public CheckBox ppCheckBox;
	public CheckBox extraAgreementCheckBox;
	public View continueButton;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.privacy_policy_agreements, container, false);

		ppCheckBox = (CheckBox) view.findViewById(ViewIds.pp_check_box);
		ppCheckBox.setOnClickListener(new PrivacyAgreementClickListener(this, 0));
		extraAgreementCheckBox = (CheckBox) view.findViewById(ViewIds.extra_agreement_check_box);
		// This runs during onCreateView, so any subclass state that the text depends on, such as a
		// mode read in onCreate, must already be set.
		extraAgreementCheckBox.setText(getExtraAgreementTextId());
		extraAgreementCheckBox.setOnClickListener(new PrivacyAgreementClickListener(this, 1));

		continueButton = view.findViewById(ViewIds.continueBtn);
		continueButton.setOnClickListener(new PrivacyAgreementClickListener(this, 2));

		// bind reference privacy policy
		View showPrivacyBtn = view.findViewById(ViewIds.show_extra_agreement);
		View openPpBtn = view.findViewById(ViewIds.open_pp);
		showPrivacyBtn.setOnClickListener(new PrivacyAgreementClickListener(this, 3));
		openPpBtn.setOnClickListener(new PrivacyAgreementClickListener(this, 4));

		return view;
	}

	@Override
	public final void onResume() {
		// Recomputes the button state after checkbox states may have been restored.
		updateContinueButton();
		super.onResume();
	}

	public abstract void onAgreeClicked();
	public abstract int getExtraAgreementTextId();
	public abstract void onShowExtraAgreement();
	public abstract void onOpenPrivacyPolicy();

	/**
	 * Enforces that the second checkbox is enabled only while the main one is checked, and that
	 * unchecking the main box also unchecks the second.
	 */
	public final void updateContinueButton() {
		boolean mainAgreementChecked = ppCheckBox.isChecked();
		if (mainAgreementChecked) {
			extraAgreementCheckBox.setEnabled(true);
		} else {
			extraAgreementCheckBox.setEnabled(false);
			extraAgreementCheckBox.setChecked(false);
		}

		// The continue button is enabled only when both boxes are checked. Non-short-circuit &
		// evaluates both sides, which gives the same result as && here.
		continueButton.setEnabled(mainAgreementChecked & extraAgreementCheckBox.isChecked());
	}
}
