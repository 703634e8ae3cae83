/*
 * Wizard step that shows a description text and a next button, and offers no dialogs of its own.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;

public final class AdministratorInfoStep extends WizardStep {
	public AdministratorInfoStep(LayoutInflater inflater, Fragment root) {
		super(inflater, root);
	}

	@Override
	public final View createStepView(int stepIndex) {
		View view = inflater.inflate(R.layout.wizard_administration_info, null);

		TextView text = (TextView) view.findViewById(R.id.text_description);
		text.setText(fragment.getString(R.string.wizard_administrator_info));

		final View btnNext = view.findViewById(R.id.button_next);
		// The listener receives the button so it can disable it before advancing, which stops a
		// second tap from reaching it again.
		btnNext.setOnClickListener(new NextButtonClickListener(this, btnNext));

		return view;
	}

	@Override
	public final Dialog createDialog(int id) {
		return null;
	}
}
