package scep.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.fenvevel.wizard.WizardStep;

import app.wizard.WizardBase;
import app.wizard.WizardExitStep;

/**
 * One page of the wizard, shown inside the wizard fragment that created it. The fragment hands
 * its lifecycle on: {@link #createView(Bundle)}, {@link #resume()}, {@link #pause()},
 * {@link #saveState(Bundle)} and {@link #handleActivityResult(int, int, Intent)}.
 *
 * <p>A page moves the wizard on with {@link #proceed()}. Asked while the page is not resumed, the
 * move waits for the next resume, so no fragment transaction runs while the host is stopped.
 */
public abstract class ScepTransactionBase {
    private static final String VIEW_STATE_KEY = "scep.transaction.ScepTransactionBase.viewState";

    public final LayoutInflater inflater;
    public final Fragment fragment;
    public final Context context;
    /** The text formatter of the wizard pages, set by whoever builds the page. */
    public Object viewProvider;
    public SettingsProvider settingsProvider;

    private View view;
    private boolean resumed;
    private boolean proceedPending;

    public ScepTransactionBase(LayoutInflater inflater, Fragment fragment) {
        this.inflater = inflater;
        this.fragment = fragment;
        this.context = inflater.getContext();
    }

    /** Inflates the page's layout; called by {@link #createView(Bundle)}. */
    public abstract View inflateView();

    public View createView(Bundle savedInstanceState) {
        View created = inflateView();
        if (savedInstanceState != null) {
            SparseArray<Parcelable> state = savedInstanceState.getSparseParcelableArray(VIEW_STATE_KEY);
            if (state != null) {
                created.restoreHierarchyState(state);
            }
        }
        this.view = created;
        return created;
    }

    public final void saveState(Bundle outState) {
        if (outState == null || this.view == null) {
            return;
        }
        SparseArray<Parcelable> state = new SparseArray<>();
        this.view.saveHierarchyState(state);
        outState.putSparseParcelableArray(VIEW_STATE_KEY, state);
    }

    public final void resume() {
        this.resumed = true;
        onResume();
        if (this.proceedPending && this.resumed) {
            this.proceedPending = false;
            proceed();
        }
    }

    public final void pause() {
        this.resumed = false;
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** Called each time the page comes to the front. */
    public void onResume() {
    }

    /** Called with the result of an activity the page started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops what the page registered; called when the page is discarded. */
    public void onDetach() {
    }

    public final SettingsProvider getSettings() {
        return this.settingsProvider;
    }

    /**
     * Leaves this page: a single-step wizard is finished, a first-run wizard shows the next of its
     * steps that is to be shown, or completes when none is left.
     */
    public final void proceed() {
        if (!this.resumed) {
            this.proceedPending = true;
            return;
        }
        FragmentActivity activity = this.fragment.getActivity();
        if (!(activity instanceof WizardActivity)) {
            return;
        }
        WizardBase wizard = ((WizardActivity) activity).wizard;
        WizardStep next = wizard instanceof WizardExitStep ? WizardStep.None : wizard.wizardSteps.moveToNextStep();
        if (next == WizardStep.None) {
            wizard.onCompleted(false, wizard.getCompleted());
        } else {
            wizard.showStep(next);
        }
    }

    /** The same as {@link #proceed()}. */
    public final void goNext() {
        proceed();
    }
}
