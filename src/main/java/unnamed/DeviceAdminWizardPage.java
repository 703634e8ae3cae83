/*
 * Wizard page that asks the user to make the app a device administrator. createStepView inflates
 * one of two layouts, chosen by screen configuration, wires up the continue button and fills in
 * the info text. A click disables the button. It then either goes straight to the result handling
 * or starts the system request with request code 0. onActivityResult advances when admin is
 * active; otherwise it re-enables the button so the user can try again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;

public final class DeviceAdminWizardPage extends WizardStep implements View.OnClickListener
{
    private Button continueButton;

    public DeviceAdminWizardPage(LayoutInflater inflater, Fragment hostFragment)
    {
        super(inflater, hostFragment);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 0 is handled, which is the code onClick passes to requestDeviceAdmin.
        // The result code and data are ignored because the outcome is read from the current admin
        // state.
        switch (requestCode)
        {
            case 0:
            {
                if (ActivationUtils.isDeviceAdminActive(context))
                {
                    proceedToNextStep();
                }
                else
                {
                    continueButton.setEnabled(true);
                }
                break;
            }
        }
    }

    @Override
    public Dialog createDialog(int id)
    {
        return null;
    }

    @Override
    public View createStepView(int stepId)
    {
        View v;
        // Step ids 0 and 1 share one layout and 2 and 3 share another; any other id throws.
        switch (stepId)
        {
            case 0:
            case 1:
            {
                v = inflater.inflate(R.layout.wizard_device_admin_kts, null);
                break;
            }
            case 2:
            case 3:
            {
                v = inflater.inflate(R.layout.wizard_device_admin_kms, null);
                break;
            }
            default:
            {
                throw new RuntimeException("Unsupported screen configuration");
            }
        }

        continueButton = (Button) v.findViewById(R.id.continue_button);
        final TextView textInfo = (TextView) v.findViewById(R.id.TextInfo);
        // The button's own label, wrapped in bold tags, goes into the format string, so the
        // instructions name the button exactly as it appears on screen.
        final String program = "<b>" + continueButton.getText() + "</b>";

        DeviceCapabilities.isLegacy();
        final int textId = R.string.str_big_res_wizard_device_admin_text_info;

        textInfo.setText(Html.fromHtml(String.format(context.getString(textId), program)));
        continueButton.setOnClickListener(this);
        return v;
    }

    @Override
    public boolean isSkippable()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Disabling the button first stops repeated taps from starting several admin requests;
        // onActivityResult re-enables it if activation failed.
        continueButton.setEnabled(false);
        if (ActivationUtils.isDeviceAdminActive(context))
        {
            // If admin is already active, the result path is reused with code 0 instead of opening
            // the system screen.
            onActivityResult(0, 0, null);
        }
        else
        {
            ActivationUtils.requestDeviceAdmin(fragment.getActivity(), 0);
        }
    }
}
