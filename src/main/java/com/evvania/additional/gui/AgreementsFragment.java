/*
 * Lists the legal documents available from About. onAttach fetches GDPR and web-filter settings
 * from the application component. onCreateView always links the EULA and the privacy policy. Each
 * of the three optional rows, for KSN consent, analytics consent and the web-filter agreement, is
 * either linked to its details screen or hidden, depending on those settings.
 */
package com.evvania.additional.gui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.agreement.AgreementCoordinator;
import app.core3.ApplicationComponent;

import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;

import agreement.AgreementListener;
import webfilterstate.LicenseState;
import app.state.AppState;

public class AgreementsFragment extends Fragment {

	public AgreementListener gdprSettings;
	public AppState webFilterSettings;

	@Override
	public final void onAttach(Context context) {
		AgreementCoordinator coordinator;
		// Dereferences the static component, so it must be initialised before any fragment
		// attaches.
		ApplicationComponent appComponent = KisMainIntents.appComponent;
		coordinator = (AgreementCoordinator) appComponent.agreementCoordinatorProvider.get();
		gdprSettings = (AgreementListener) appComponent.gdprSettingsProvider.get();
		webFilterSettings = (AppState) appComponent.webFilterSettingsProvider.get();
		super.onAttach(context);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.about_agreements, container, false);

		// bind user agreement click
		view.findViewById(ViewIds.eula).setOnClickListener(new AgreementsClickListener(this, 0));

		// bind reference privacy policy
		view.findViewById(ViewIds.privacy).setOnClickListener(new AgreementsClickListener(this, 1));

		// Casts the GDPR settings object to AgreementCoordinator, which throws if it is a
		// different type.
		if(((AgreementCoordinator) gdprSettings).isKsnStatsAllowed()) {
			// bind gdpr for KSN item
			view.findViewById(ViewIds.gdpr_ksc).setOnClickListener(new AgreementsClickListener(this, 2));
		} else {
			view.findViewById(ViewIds.gdpr_ksc).setVisibility(View.GONE);
		}

		if(((AgreementCoordinator) gdprSettings).isGoogleAnalyticsAllowed()) {
			// bind gdpr for Google analytics
			view.findViewById(ViewIds.gdpr_marketing).setOnClickListener(new AgreementsClickListener(this, 3));
		} else {
			view.findViewById(ViewIds.gdpr_marketing).setVisibility(View.GONE);
		}

		// The condition is negated: the web-filter row is shown only while the settings are not
		// restricted.
		if (!((LicenseState) webFilterSettings).isRestricted()) {
			view.findViewById(ViewIds.web_filter_agreement).setOnClickListener(new AgreementsClickListener(this, 4));
		} else {
			view.findViewById(ViewIds.web_filter_agreement).setVisibility(View.GONE);
		}

		return view;
	}
}
