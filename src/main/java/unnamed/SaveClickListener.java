/*
 * Checks the settings page's fields in a fixed order when save is tapped, showing a long toast for
 * the first failure and stopping there. When all pass it disables the button, writes the values to
 * the endpoint state, stores it, starts a sync and advances the wizard.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.endpoint.EndpointServiceStateType;

final class SaveClickListener implements View.OnClickListener {
    private EmailSettingsPage page;

    SaveClickListener(EmailSettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        NameValuePair onetime = DisplayUtils.onetimeReactions(page.serverEdit.getText().toString());
        String groupText = page.groupEdit.getText().toString();
        String portText = page.portEdit.getText().toString();
        String emailText = page.emailEdit.getText().toString();
        // These checks run even when the page hides the server, port and group rows, so their
        // prefilled text must pass too.
        if (StringUtils.isBlank(onetime.name)) {
            Toast.makeText(page.context, R.string.str_installby_email_no_server_info, Toast.LENGTH_LONG).show();
        } else if (StringUtils.isBlank(groupText)) {
            Toast.makeText(page.context, R.string.str_installby_email_no_group_info, Toast.LENGTH_LONG).show();
        } else if (StringUtils.isBlank(portText)) {
            Toast.makeText(page.context, R.string.str_installby_email_no_port_info, Toast.LENGTH_LONG).show();
        } else {
            int validPort;
            try {
                validPort = Integer.parseInt(portText);
            } catch (NumberFormatException invalid) {
                Toast.makeText(page.context, R.string.str_installby_email_incorrect_port_info, Toast.LENGTH_LONG).show();
                return;
            }

            // Ports 1 to 65535 pass; "0" or "70000" parse but get the same toast as non-numeric
            // text.
            if (validPort <= 0 || validPort > 65535) {
                Toast.makeText(page.context, R.string.str_installby_email_incorrect_port_info, Toast.LENGTH_LONG).show();
            } else if (StringUtils.isBlank(emailText)) {
                Toast.makeText(page.context, R.string.str_installby_email_no_email_info, Toast.LENGTH_LONG).show();
            } else if (!emailText.matches(".+@.+")) {
                Toast.makeText(page.context, R.string.str_installby_email_incorrect_email_info, Toast.LENGTH_LONG).show();
            } else {
                // Disabled before saving so a second tap does not save twice.
                page.saveButton.setEnabled(false);
                InstallerIni settings = AppContext.getHelper().getEndpointState();
                // Follows the page's snapshot state; the email-only branch changes just state and
                // customerId and keeps the stored server fields.
                if (page.settings.state == EndpointServiceStateType.InitializedFromIniWithoutEmail) {
                    settings.state = EndpointServiceStateType.InitializedFromIni;
                } else {
                    settings.serverUrl = groupText;
                    settings.activationCode = onetime.name;
                    settings.email = onetime.value;
                    settings.port = Integer.valueOf(portText);
                    settings.state = EndpointServiceStateType.InitializedFromUserInput;
                }

                settings.customerId = emailText;
                AppContext.getHelper().setEndpointState(settings);
                AppContext.getHelper().startSync(false);
                page.proceedToNextStep();
            }
        }
    }
}
