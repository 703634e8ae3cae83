/*
 * Main screen activity. It widens the issues pane when the layout has one, then handles extras
 * both on first launch and on later intents. On start, if the wizard has finished, it may show a
 * loading dialog until the application is initialized and a quiz dialog. It can also ask for a
 * client-certificate alias. Each resume checks whether the wizard is needed and places the shield,
 * menu and issues fragments in one transaction. Pause records whether the statuses side bar is
 * open into ClickGuard, which the next resume reads to post MainActivityRunnable.
 */
package com.evvania;

import android.content.Intent;
import android.os.Bundle;
import android.security.KeyChain;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.components.views.sidebar.SideBarLayout;
import com.dorrarex.components.views.sidebar.SideBarLayout.SlidingViewState;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.antivirus.gui.AvUserActionActivity;
import com.evvania.issues.KisIssuesFragment;
import com.evvania.kmsshared.KMSApplication;

import unnamed.AnyFragmentPredicate;
import unnamed.AppContext;
import unnamed.AppStatusTask;
import unnamed.AppUtils;
import unnamed.CertificateAliasCallback;
import unnamed.CertificateSettings;
import unnamed.ClickGuard;
import unnamed.GeneralSettings;
import unnamed.MainActivityRunnable;
import unnamed.MenuFragment;
import unnamed.ProgressDialogHelper;
import unnamed.QuizDialogFragment;
import unnamed.QuizSettings;
import unnamed.SettingTabProvider;
import unnamed.SettingsStorage;

public final class KisMainActivity extends KisFragmentActivity {
	@SuppressWarnings("unused")
	private static final String TAG = KisMainActivity.class.getSimpleName();
	
	public KisMainActivity() {
    	super(R.layout.kis_activity_main);
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View issuesFragmentHost =  findViewById(R.id.fragment_issues);
		// When the layout has no issues host, the width adjustment is skipped.
		if (issuesFragmentHost != null) {
			ViewGroup.LayoutParams issuesLayoutParams = issuesFragmentHost.getLayoutParams();
			// The width comes from AppUtils.fractionOfScreenWidth with a fraction of 0.38.
			issuesLayoutParams.width = AppUtils.fractionOfScreenWidth(this, 0.38f);
		}
		
		handleIntent(getIntent());
	}
	
	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// An already running instance gets the same extras handling as a fresh launch.
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent) {
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			// A "setting_view" parcelable opens the settings screen on that tab. Pending antivirus
			// user actions are checked independently of any extras.
			SettingTabProvider tabProvider = extras.getParcelable("setting_view");
			if (tabProvider != null) {
				startActivity(SettingsMainActivity.createIntent(this, tabProvider));
			}
		}
		
		if (AvUserActionActivity.hasPendingUserActions()) {
			AvUserActionActivity.launch(this);
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		// A stored value of -1 in general setting 35 means the wizard has not finished. In that
		// case neither the loading dialog nor the quiz is shown.
		boolean wizardFinished = ((Integer) ((GeneralSettings) SettingsStorage.instance.getSection(6)).getValue(35)) != -1;
		if (wizardFinished) {
			KMSApplication app = KMSApplication.getInstance();
			if (!app.initialized) {
				// The loading progress dialog runs AppStatusTask and is shown only while the
				// application reports it is not yet initialized.
				new ProgressDialogHelper(this, new AppStatusTask(), 0, getString(R.string.str_kts_app_loading)).show();
			}
			
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			boolean quizEnabled = (Boolean) ((QuizSettings) SettingsStorage.instance.getSection(18)).getValue(0);
			if (quizEnabled)
				QuizDialogFragment.show(supportFragmentManager);
		}
		
		// When certificate setting 3 is true, the system alias chooser opens with no key-type or
		// issuer filter, no host, port -1 and a suggested alias.
		if ((Boolean) ((CertificateSettings) SettingsStorage.instance.getSection(19)).getValue(3))
			KeyChain.choosePrivateKeyAlias(this, new CertificateAliasCallback(), new String[]{}, null, null, -1, "SecurityCenterCertCommon");
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// checkWizardRequired may call finish, yet the fragment transaction below still runs for
		// this resume.
		checkWizardRequired();
	
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// All three replacements share one transaction that is committed once.
		// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
		// state was saved.
		delegate.replaceFragment(R.id.fragment_shield, KisShieldFragment.class, "shield", null, new AnyFragmentPredicate<KisShieldFragment>(KisShieldFragment.class), fragmentManager, fragmentTransaction);
		delegate.replaceFragment(R.id.fragment_menu, MenuFragment.class, "menu", null, new AnyFragmentPredicate<MenuFragment>(MenuFragment.class), fragmentManager, fragmentTransaction);
		delegate.replaceFragment(R.id.fragment_issues, KisIssuesFragment.class, "issues", null, new AnyFragmentPredicate<KisIssuesFragment>(KisIssuesFragment.class), fragmentManager, fragmentTransaction);
		fragmentTransaction.commitAllowingStateLoss();
		
		ClickGuard clickGuard = ClickGuard.getInstance();
		// enabled reflects whether the side bar was open at the last pause. Posting to the main
		// handler runs MainActivityRunnable after the current resume work finishes.
		if (clickGuard.enabled)
			AppContext.getMainHandler().post(new MainActivityRunnable(this));
	}

	@Override
	protected final void onPause() {
		SideBarLayout sideBarLayout = (SideBarLayout)findViewById(R.id.statuses_sidebar);
		if (sideBarLayout != null) {
			SlidingViewState sidePanelState = sideBarLayout.viewState;
			ClickGuard clickGuard = ClickGuard.getInstance();
			// The flag is reset on every pause where the side bar view exists, becoming true only
			// when it is opened.
			clickGuard.enabled = sidePanelState == SlidingViewState.Opened;
		}
		
		super.onPause();
	}
	
	@Override
	public final void onBackPressed() {
		SideBarLayout sideBarLayout = (SideBarLayout) findViewById(R.id.menu_sidebar);
    	// The first Back closes an open menu side bar; only when it is already closed does the
    	// default Back handling run.
    	boolean isOpened = sideBarLayout.viewState == SlidingViewState.Opened;
    	if (isOpened)
    		sideBarLayout.close();
    	else {
	    	try {
	    		// An IllegalStateException from the default handling, which the support library
	    		// raises when state was already saved, is ignored.
	    		super.onBackPressed();
	    	} catch (IllegalStateException eIse) {
	    	}
    	}
	}
}
