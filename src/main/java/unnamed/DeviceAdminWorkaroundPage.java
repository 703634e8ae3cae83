/*
 * Wizard page for device admin activation that depends on the device's lock-screen password.
 * updateButtonState runs when the view is built and on each resume. It calls
 * ActivationUtils.resetPasswordIfInsufficient and stores the outcome as a Boolean tag on the
 * continue button. onClick reads that tag to choose between advancing and opening the system
 * lock-screen settings. When the check returns false, showWorkaround also reveals a reset button
 * that clears the password and advances.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvania.R;

public final class DeviceAdminWorkaroundPage extends WizardStep implements View.OnClickListener
{
    /**
     * Set by createStepView. updateButtonState dereferences it without a null check, so onResume
     * relies on the view already having been created.
     */
    private View pageView;

    public DeviceAdminWorkaroundPage(LayoutInflater aInflater, Fragment hostFragment)
    {
        super(aInflater, hostFragment);
    }

    @Override
    public Dialog createDialog(int id)
    {
        return null;
    }

    @Override
    public void onResume()
    {
        // Refreshing before super.onResume picks up a password change the user made in system
        // settings before returning.
        updateButtonState();
        super.onResume();
    }

    private void updateButtonState()
    {
        Button continueButton = (Button) pageView.findViewById(R.id.continue_button);

        // On the true path the reset button is hidden and continue is tagged FALSE, so a later tap
        // opens lock-screen settings instead of advancing.
        if (ActivationUtils.resetPasswordIfInsufficient(context))
        {
            pageView.findViewById(R.id.reset_button).setVisibility(View.GONE);
            continueButton.setTag(Boolean.FALSE);
            final TextView textView1 =
                    (TextView) pageView.findViewById(R.id.textView1);
            textView1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pin1, 0, 0);
        }
        else
        {
            showWorkaround();
            continueButton.setTag(Boolean.TRUE);
        }
    }

    private void showWorkaround()
    {
        // This guard makes the method do nothing if it is called before a view exists.
        if (pageView != null)
        {
            final TextView textView2 =
                (TextView) pageView.findViewById(R.id.textView2);
            textView2.setText(R.string.str_wizard_device_admin_workaround_info2);

            final View resetButton = pageView.findViewById(R.id.reset_button);
            final TextView textView1 =
                (TextView) pageView.findViewById(R.id.textView1);
            textView1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pin2, 0, 0);
            resetButton.setVisibility(View.VISIBLE);
            // The listener is attached only here, so the reset button reacts only after the
            // workaround has been shown.
            resetButton.setOnClickListener(this);
        }
    }

    @Override
    public View createStepView(int stepId)
    {
        switch (stepId)
        {
            case 0:
            case 1:
            {
                pageView = inflater.inflate(R.layout.wizard_device_admin_workaround_kts, null);
                Button continueButton = (Button) pageView.findViewById(R.id.continue_button);

                // This must come after inflation and before the click listener is set, so the tag
                // exists before the first tap.
                updateButtonState();
                continueButton.setOnClickListener(this);
                return pageView;
            }
            default:
            {
                throw new RuntimeException("Unsupported screen configuration");
            }
        }
    }


    @Override
    public boolean isSkippable()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.continue_button:
            {
                // The tag is set in updateButtonState; a null tag would fail when unboxed, so the
                // button must have passed through that method before it can be clicked.
                if ((Boolean) v.getTag())
                {
                    ((Button) v).setEnabled(false);
                    proceedToNextStep();
                }
                else
                {
                    // Opens the platform activity for choosing a lock method by naming its
                    // component explicitly, and the toast tells the user what to do there. On
                    // return, onResume runs updateButtonState again and re-tags the button.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.ChooseLockGeneric");
                    fragment.getActivity().startActivity(intent);
                    Toast.makeText(context,
                            context.getString(R.string.str_wizard_device_admin_workaround_continue_toast),
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.reset_button:
            {
                ((Button) v).setEnabled(false);
                ActivationUtils.clearPassword(context);
                proceedToNextStep();
                break;
            }
        }
    }
}
