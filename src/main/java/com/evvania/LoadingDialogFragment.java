/*
 * Shows a non-cancellable spinner while AppInitLoader finishes the application's initialisation,
 * then dismisses it and, inside the first-run wizard, moves the current step on. onStart registers
 * loader id 0 with this fragment as its callbacks, and onLoadFinished fires once loadInBackground
 * returns. The fragment is retained across configuration changes, and initLoader reuses an
 * existing loader with the same id, so a rotation reattaches to the running initialisation instead
 * of starting another.
 */
package com.evvania;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Loader;
import android.os.Bundle;

import app.camerablock.BackKeyProgressDialog;
import app.wizard.WizardController;
import app.wizard.WizardFragment;
import app.logging.Logger2;
import app.log.AppLog;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;
import com.evvania.kmsshared.KMSApplication;

import java.util.Iterator;
import java.util.Set;

import scep.transaction.ScepTransactionBase;

public final class LoadingDialogFragment extends DialogFragment
        implements LoaderManager.LoaderCallbacks<Void> {
    public static final int loaderId = 0;

    public LoadingDialogFragment() {
    }

    public LoadingDialogFragment(int ignored) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the loader callbacks, alive when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog loadingDialog = new BackKeyProgressDialog(getActivity(), StyleResources.AlertDialogTheme, 1);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getString(StringResourceIds.str_kts_app_loading));
        // Set on the fragment, so neither the back key nor a touch outside dismisses the dialog
        // before loading ends.
        setCancelable(false);
        return loadingDialog;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss hook keeps the teardown of a retained dialog's view from dismissing
        // the fragment on a configuration change. If replacing the listener throws, a warning goes
        // to every registered logger and the dismiss message is cleared instead.
        if (getDialog() != null && getRetainInstance()) {
            try {
                getDialog().setOnDismissListener(null);
            } catch (IllegalStateException e) {
                String tag = Logger2.formatTag("b");
                Iterator iterator = ((Set) Logger2.getInstance().loggers).iterator();
                while (iterator.hasNext()) {
                    ((AppLog) iterator.next()).warn(tag, "getDialog().setOnDismissListener(null) failed. Using workaround", null);
                }
                getDialog().setDismissMessage(null);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public Loader<Void> onCreateLoader(int id, Bundle args) {
        return new AppInitLoader((KMSApplication) getActivity().getApplication());
    }

    @Override
    public void onLoadFinished(Loader<Void> loader, Void data) {
        final Dialog loadingDialog = getDialog();
        // getDialog can return null here, so dismissal is guarded.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The first-run wizard waited here for the application (the agreements step after
        // Continue): its current step now moves it on to the next step it needs.
        if (getActivity() instanceof WizardActivity) {
            final WizardActivity activity = (WizardActivity) getActivity();
            final Object current = activity.getSupportFragmentManager().findFragmentById(ViewIds.wizard_details);
            if (activity.wizard instanceof WizardController && current instanceof WizardFragment) {
                final ScepTransactionBase step = ((WizardFragment) current).getStepView();
                // A step view may be absent; the wizard then stays where it is.
                if (step != null) {
                    step.proceed();
                }
            }
        }
    }

    /**
     * The loader returns no data, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Void> loader) {
    }
}
