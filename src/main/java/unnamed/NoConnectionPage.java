/*
 * Wizard page whose single try-again button asks the hosting wizard fragment to show the current
 * step again. Only step ids 0 and 1 are supported, and the page cannot be skipped.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.gui.wizard.WizardFragment;
import com.evvania.R;

public final class NoConnectionPage extends WizardStep implements View.OnClickListener
{
    public NoConnectionPage(LayoutInflater inflater, Fragment hostFragment)
    {
        super(inflater, hostFragment);
    }

    @Override
    public Dialog createDialog(int id)
    {
        return null;
    }

    @Override
    public View createStepView(int stepId)
    {
        // Any other step id throws.
        switch (stepId)
        {
            case 0:
            case 1:
            {
                final View v = inflater.inflate(R.layout.wizard_no_connection_screen_kts, null);
                v.findViewById(R.id.try_again_button).setOnClickListener(this);
                return v;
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

    /**
     * Try again button click
     */
    @Override
    public void onClick(View v)
    {
        WizardFragment fragment = super.getWizardFragment();
        // If there is no host fragment, the click does nothing.
        if (fragment != null)
        {
            fragment.showCurrentStep();
        }
    }
}
