/*
 * Hosts the issues list screen. Each resume checks whether the wizard is needed, closes the
 * activity on large landscape screens, and otherwise places KisIssuesFragment into its container.
 * A back press first tries to pop the fragment back stack, and only finishes the activity with a
 * slide-out animation when nothing was popped.
 */
package com.evvania.issues;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evvania.KisFragmentActivity;
import com.evvania.R;
import com.evvania.kmsshared.KMSLog;

import unnamed.AnyFragmentPredicate;
import unnamed.ClickGuard;
import unnamed.DeviceUtils;
import unnamed.MainActivityDelegate;

public final class KisIssuesActivity extends KisFragmentActivity {
    public KisIssuesActivity() {
        super(R.layout.kis_activity_issues);
    }

    public final void onResume() {
        super.onResume();
        checkWizardRequired();
        // On large landscape devices this separate screen is closed on resume, before any fragment
        // is placed.
        if (DeviceUtils.isLargeLandscape((Activity) this)) {
            finish();
            return;
        }
        MainActivityDelegate delegate = this.delegate;
        Class cls = KisIssuesFragment.class;
        FragmentManager supportFragmentManager = delegate.getFragmentActivity().getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // The fragment is placed under the tag "issues", with an AnyFragmentPredicate for
        // KisIssuesFragment. The transaction is committed with commitAllowingStateLoss, which does
        // not throw if the activity state was already saved.
        delegate.replaceFragment(R.id.fragment_issues, cls, "issues", null, new AnyFragmentPredicate(KisIssuesFragment.class), supportFragmentManager, beginTransaction);
        beginTransaction.commitAllowingStateLoss();
    }

    public final void onBackPressed() {
        // The shared ClickGuard is switched off before the back press is handled.
        ClickGuard.getInstance().enabled = false;
        try {
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        } catch (IllegalStateException e) {
            KMSLog.warning(getClass().getSimpleName(), "IllegalStateException ignored");
        }
    }
}
