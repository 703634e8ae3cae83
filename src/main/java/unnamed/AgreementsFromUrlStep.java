/*
 * Wizard step whose privacy text is loaded in the background before it may be passed.
 * createStepView builds the view with continue disabled, shows a progress dialog and starts
 * AgreementLoaderThread; AgreementLoadResultRunnable later fills the list and enables continue,
 * whose clicks ContinueClickListener handles. The step offers no dialogs and cannot be skipped.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.kts.gui.wizard.controls.AgreementsListView;
import com.evvania.R;

import java.util.ArrayList;
import java.util.Locale;

public final class AgreementsFromUrlStep extends WizardStep {
	public AgreementsFromUrlStep(LayoutInflater inflater, Fragment root) {
		super(inflater, root);
	}

	AgreementsListView agreementsList;
	Button continueButton;
	final ArrayList<AgreementData> agreements = new ArrayList<AgreementData>();

	@Override
	public final View createStepView(int stepIndex) {
		View view = inflater.inflate(R.layout.wizard_agreement_kts, null);

		agreementsList = (AgreementsListView)view.findViewById(R.id.agreements);

		continueButton = (Button)view.findViewById(R.id.continueBtn);
		// Enabled only after a successful load.
		continueButton.setEnabled(false);
		continueButton.setOnClickListener(new ContinueClickListener(this));

		// The request carries the default locale as language-country, e.g. en-US, and the app
		// version.
		final String uri = String.format("https://redirect.vendor.example/?target=atwmconditions&hl=%s&act-pid=kms&act-pv=%s"
				, Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry(), SharedUtils.getAppVersion(context));
		final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.str_agreements_loading));
		(new AgreementLoaderThread(this, uri, true, dialog)).start();

		return view;
	}

	@Override
	public final Dialog createDialog(int id) {
		return null;
	}

	@Override
	public final boolean isSkippable() {
		return false;
	}
}
