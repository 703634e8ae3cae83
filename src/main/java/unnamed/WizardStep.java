package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dorrarex.kts.gui.wizard.WizardFragment;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;

/**
 * Base for wizard steps: subclasses build the content view. The lifecycle hooks are empty, and
 * several are final so steps cannot override them.
 */
public abstract class WizardStep implements DialogProvider, ScreenCallbacks {
	public Context context;
	public LayoutInflater inflater;
	public KMSApplication app;
	public Fragment fragment;

	private SparseArray<DialogFragment> dialogs = new SparseArray<DialogFragment>();

	public WizardStep(LayoutInflater inflater, Fragment fragment) {
		this.inflater = inflater;
		this.context = inflater.getContext();
		this.fragment = fragment;
		// The fragment must already be attached to an activity when a step is constructed.
		app = (KMSApplication) fragment.getActivity().getApplication();
	}

	/**
	 * Create View (step’s content) and apply font to all views in it.
	 */
	final public View getStepView(int stepIndex) {
		View view = createStepView(stepIndex);
		AppUtils.forEachView(
			view,
			View.class,
			new TypefaceApplier(
				AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book")
			)
		);
		return view;
	}

	/**
	 * Create View (step’s content). The font is applied to it by getStepView.
	 */
	abstract public View createStepView(int stepIndex);

	@Override
	public void onResume() {
	}

	@Override
	final public void onStop() {
	}

	@Override
	final public void onPause() {
	}

	public void onStepResume() {
	}

	public void onStepRestore(Bundle savedInstanceState) {
	}

	@Override
	final public void onDestroy() {
	}

	@Override
	final public void onVisibilityChanged(boolean isVisible) {
	}

	/**
	 * Steps are skippable unless a subclass overrides this.
	 */
	public boolean isSkippable() {
	 	return true;
	}

	/**
	 * Whether the wizard rebuilds this step's view when the screen turns between portrait and
	 * landscape, so that the layout for the new orientation is used. Steps are rebuilt unless a
	 * subclass overrides this.
	 */
	public boolean requiresRecreation() {
		return true;
	}

	@Override
	final public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	final public void proceedToNextStep() {
		final WizardFragment wizardFragment = getWizardFragment();
		if (wizardFragment != null) {
			int stepIndex = wizardFragment.steps.next();
			// An index of -1 finishes the wizard; any other index is shown.
			if (stepIndex == -1) {
				wizardFragment.finishWizard();
			} else {
				wizardFragment.showStep(stepIndex);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		final WizardFragment wizardFragment = getWizardFragment();
		if (wizardFragment != null) {
			wizardFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	WizardFragment getWizardFragment() {
		FragmentManager fm = fragment.getFragmentManager();
		// Null when the fragment has no manager; callers then do nothing.
		return (fm != null ? (WizardFragment)fm.findFragmentById(R.id.wizard_step) : null);
	}
}
