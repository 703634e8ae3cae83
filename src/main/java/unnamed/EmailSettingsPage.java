/*
 * Builds a wizard step for entering server, port, group and email, prefilled from the endpoint
 * state read once at construction. createStepView must run first: it fills the package-visible
 * edit fields and saveButton that SaveClickListener reads, and wires the save and skip links. With
 * state InitializedFromIniWithoutEmail only the email row stays visible. onStepResume hands the
 * page's listener to a skip dialog that already exists.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.endpoint.EndpointServiceStateType;

public final class EmailSettingsPage extends WizardStep {
    /**
     * Captions recolored in createStepView; infoText is among them, so it is recolored after its
     * text is set.
     */
    private static final int[] fieldIds = {R.id.infoText, R.id.serverTitle, R.id.portTitle, R.id.groupTitle, R.id.emailTitle};
    EditText serverEdit;
    EditText groupEdit;
    EditText portEdit;
    EditText emailEdit;
    View saveButton;
    final EmailPageCallback listener = new EmailPageCallback(this);
    /**
     * Snapshot from the constructor; SaveClickListener checks its state but writes to a freshly
     * fetched state object.
     */
    final InstallerIni settings;

    public EmailSettingsPage(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
        settings = AppContext.getHelper().getEndpointState();
    }

    @Override
    public final View createStepView(int stepNumber) {
        View pageView = inflater.inflate(R.layout.wizard_ee_settings, null);
        serverEdit = (EditText)pageView.findViewById(R.id.serverEdit);
        // Shows activationCode and email joined by AppUtils.joinPath; saving splits the text with
        // DisplayUtils.onetimeReactions into name and value.
        serverEdit.setText(AppUtils.joinPath(settings.activationCode, settings.email));
        portEdit = (EditText)pageView.findViewById(R.id.portEdit);
        portEdit.setText(String.valueOf(settings.port));
        groupEdit = (EditText)pageView.findViewById(R.id.groupEdit);
        groupEdit.setText(settings.serverUrl);
        emailEdit = (EditText)pageView.findViewById(R.id.emailEdit);
        EditText view = emailEdit;
        // This box edits customerId, and a null customerId shows as empty.
        String text = settings.customerId == null ? "" : settings.customerId;
        view.setText(text);
        boolean isEmailOnlyExpected = settings.state == EndpointServiceStateType.InitializedFromIniWithoutEmail;
        View serverLayout = pageView.findViewById(R.id.serverLayout);
        // The server, port and group rows are hidden in the email-only case.
        int visibility = isEmailOnlyExpected ? View.GONE : View.VISIBLE;
        serverLayout.setVisibility(visibility);
        View portLayout = pageView.findViewById(R.id.portLayout);
        // 8 and 0 are View.GONE and View.VISIBLE, as for the server row.
        visibility = isEmailOnlyExpected ? 8 : 0;
        portLayout.setVisibility(visibility);
        View groupLayout = pageView.findViewById(R.id.groupLayout);
        visibility = isEmailOnlyExpected ? 8 : 0;
        groupLayout.setVisibility(visibility);
        TextView textView1 = (TextView)pageView.findViewById(R.id.infoText);
        int infoTextResId = isEmailOnlyExpected ? R.string.str_installby_email_all_params_info_emailonly : R.string.str_installby_email_all_params_info;
        textView1.setText(infoTextResId);
        int[] paramCaptions = fieldIds;

        for (int i = 0; i < paramCaptions.length; i++) {
            TextView textView = (TextView)pageView.findViewById(paramCaptions[i]);
            // -16777216 is the ARGB int 0xFF000000, opaque black.
            textView.setTextColor(-16777216);
        }

        saveButton = pageView.findViewById(R.id.SaveButton);
        saveButton.setOnClickListener(new SaveClickListener(this));
        TextView skipConnectionView = (TextView)pageView.findViewById(R.id.text_skip_connection);
        if (isEmailOnlyExpected) {
            // INVISIBLE, so the link keeps its space. In the other case the link is
            // underlined and opens the skip dialog.
            skipConnectionView.setVisibility(View.INVISIBLE);
        } else {
            skipConnectionView.setVisibility(View.VISIBLE);
            CharSequence skipText = skipConnectionView.getText();
            SpannableString spannableString = new SpannableString(skipText);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, 0, skipText.length(), 0);
            skipConnectionView.setText(spannableString);
            skipConnectionView.setOnClickListener(new SkipClickListener(this));
        }

        return pageView;
    }

    @Override
    public final Dialog createDialog(int dialogId) {
        // The page builds no dialogs here; the skip dialog is a fragment looked up in
        // onStepResume.
        return null;
    }

    @Override
    public final void onStepResume() {
        super.onStepResume();
        SkipConnectionDialogFragment connectionDialog =
                SkipConnectionDialogFragment.findDialog(fragment.getChildFragmentManager());
        // Only a dialog already in the child fragment manager gets the listener; when none is
        // found nothing changes.
        if (connectionDialog != null) {
            connectionDialog.callback = listener;
        }
    }
}
