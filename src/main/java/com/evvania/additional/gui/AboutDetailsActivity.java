/*
 * Hosts one About-detail page, chosen by an integer screen code passed in the launch intent.
 * onCreate sets up the toolbar with an up arrow. It then either reuses a fragment already tagged
 * with the code or creates the matching fragment in the root container, tagged with the code as a
 * string. titleFor repeats the title chosen for each code so a reused fragment gets the same
 * title. An unknown code is logged and the activity finishes.
 */
package com.evvania.additional.gui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.antivirus2.UiUtils;
import app.intents.IntentHelper;
import androidx.appcompat.app.ActionBar;

import com.dorrarex.view.BaseAppCompatActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;

import androidx.fragment.app.FragmentTransaction;

public class AboutDetailsActivity extends BaseAppCompatActivity {

	private static final String KEY_SCREEN_CODE = "screen_code";

	/**
	 * Callers elsewhere pass codes 1 to 9. The value is read back in onCreate under
	 * KEY_SCREEN_CODE.
	 */
	public static void start(int screenCode, Context context) {
		Intent i = new Intent(context, AboutDetailsActivity.class);
		i.putExtra(KEY_SCREEN_CODE, screenCode);
		// Clears any flags before IntentHelper.ensureNewTask gets the intent.
		i.setFlags(0);
		IntentHelper.INSTANCE.ensureNewTask(context, i);
		context.startActivity(i);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(Color.BLACK);
		setContentView(LayoutIds.about_details_base);
		Toolbar titleBar = findViewById(ViewIds.toolbar);
		setSupportActionBar(titleBar);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar == null)
			throw new IllegalStateException("it is impossible! ActionBar is null!");

		actionBar.setDisplayHomeAsUpEnabled(true);

		// A missing extra gives -1. No fragment is tagged "-1", so it falls through to the default
		// branch, which logs and finishes.
		int screenCode = getIntent().getIntExtra(KEY_SCREEN_CODE, -1);

		final String FRAGMENT_TAG = String.valueOf(screenCode);

		// If a fragment with this code's tag already exists, only the title is set and nothing
		// below runs.
		FragmentManager fm = getSupportFragmentManager();
		// When the activity is recreated from saved state, the fragment manager has already
		// restored the tagged fragment. Adding it again here would stack a duplicate.
		if (fm.findFragmentByTag(FRAGMENT_TAG) != null) {
			int title = titleFor(screenCode);
			// titleFor returns 0 for unknown codes, and 0 is not passed to setTitle.
			if (title != 0)
				actionBar.setTitle(title);
			return;
		}

		Fragment newFragment;
		switch (screenCode) {
			// Each case sets the title, builds its fragment and replaces the root content. The
			// screen-code tag lets the check above find the fragment on recreation.
			case 3:
				actionBar.setTitle(StringResourceIds.str_eula_title);
				newFragment = new LicenseFragment();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
				fragmentTransaction.commit();
				break;
			case 1:
				actionBar.setTitle(StringResourceIds.str_about_agreements);
				newFragment = new AgreementsFragment();
				fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
				fragmentTransaction.commit();
				break;
			case 2:
				actionBar.setTitle(StringResourceIds.str_about_show_3rd_code_button);
				newFragment = new ThirdCodeAboutFragment();
				fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
				fragmentTransaction.commit();
				break;

			case 4:
				// Codes 4 and 5 do nothing, not even set the title, when a fragment tagged "k"
				// already exists.
				if(fm.findFragmentByTag("k") == null) {
					actionBar.setTitle(StringResourceIds.str_about_gdpr_ksc);
					newFragment = GdprAgreementFragment.newInstance(1, false);
					fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
					fragmentTransaction.commit();
				}
				break;

			case 5:
				if(fm.findFragmentByTag("k") == null) {
					actionBar.setTitle(StringResourceIds.str_about_gdpr_marketing);
					newFragment = GdprAgreementFragment.newInstance(2, false);
					fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
					fragmentTransaction.commit();
				}
				break;

			case 6:
				actionBar.setTitle(StringResourceIds.str_about_gdpr_ksc);
				// Codes 6 and 7 build the same fragments as 4 and 5, with a second argument of
				// true and no "k" check.
				newFragment = GdprAgreementFragment.newInstance(1, true);
				fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
				fragmentTransaction.commit();
				break;

			case 7:
				actionBar.setTitle(StringResourceIds.str_about_gdpr_marketing);
				newFragment = GdprAgreementFragment.newInstance(2, true);
				fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
				fragmentTransaction.commit();
				break;

			case 8:
				// Unlike 4 and 5, code 8 sets its title after the "l" check, so the title is set
				// even when the fragment is skipped.
				if(fm.findFragmentByTag("l") == null) {
					newFragment = new WebProtectionAgreementFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean("read_mode", false);
					newFragment.setArguments(bundle);
					fragmentTransaction = fm.beginTransaction();
					fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
					fragmentTransaction.commit();
				}
				actionBar.setTitle(StringResourceIds.str_webfilter_agreement_title_short);
				break;

			case 9:
				actionBar.setTitle(StringResourceIds.str_webfilter_agreement_title_short);
				newFragment = new WebProtectionAgreementFragment();
				Bundle bundle = new Bundle();
				// Codes 8 and 9 differ only in read_mode: false for 8, true for 9.
				bundle.putBoolean("read_mode", true);
				newFragment.setArguments(bundle);
				fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(ViewIds.root, newFragment, FRAGMENT_TAG);
				fragmentTransaction.commit();
				break;

			default:
				UiUtils.logException(new RuntimeException("AboutDetailsActivity unexpected screen code: " + screenCode), null);
				finish();
				break;
		}
	}

	/**
	 * Must match the titles set in onCreate. For example, code 6 maps to the same GDPR title as 4,
	 * and 9 to the same title as 8.
	 */
	private static int titleFor(int screenCode) {
		switch (screenCode) {
			case 1: return StringResourceIds.str_about_agreements;
			case 2: return StringResourceIds.str_about_show_3rd_code_button;
			case 3: return StringResourceIds.str_eula_title;
			case 4: case 6: return StringResourceIds.str_about_gdpr_ksc;
			case 5: case 7: return StringResourceIds.str_about_gdpr_marketing;
			case 8: case 9: return StringResourceIds.str_webfilter_agreement_title_short;
			default: return 0;
		}
	}

	/**
	 * The home item is the up arrow enabled in onCreate, and it acts as a back press.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
