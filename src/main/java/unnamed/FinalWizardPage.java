/*
 * Last wizard page. It shows a completion message and, on the finish click, saves a flag in the
 * general settings and runs itself as a progress task. step() initialises the application, starts
 * a first antivirus base update and may start an endpoint sync. onTaskEnd then either changes the
 * wizard's details state or advances. The message gains an extra paragraph depending on a flag in
 * the anti-theft settings, and it is rebuilt on every resume.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.kts.gui.wizard.WizardFragment;
import com.evvania.R;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.kmsshared.KMSApplication;

public final class FinalWizardPage extends WizardStep implements View.OnClickListener, ProgressTask
{
    private ProgressDialogHelper progressDialog;

    public FinalWizardPage(LayoutInflater inflater, Fragment hostFragment)
    {
        super(inflater, hostFragment);
    }

    // flag which indicates that an user wants to use the app in full mode
    private boolean activateRequested;
    /**
     * Kept so onResume can refresh the message; only createStepView sets it.
     */
    private View finalView;

    @Override
    public Dialog createDialog(int id)
    {
        return null;
    }

    @Override
    public View createStepView(int stepId)
    {
        switch (stepId)
        {
            case 0:
            case 1:
            {
                final View ktsView = inflater.inflate(R.layout.wizard_final_kts, null);
                // The activate button is hidden and gets no listener, so clicks come only from the
                // finish button and activateRequested stays false in this flow.
                ktsView.findViewById(R.id.activateFullBtn).setVisibility(View.GONE);
                finalView = ktsView;

                finalView.findViewById(R.id.FinishButton).setOnClickListener(this);
                showFinalMessage(finalView);
                return finalView;
            }
            default:
            {
                throw new RuntimeException("Unsupported screen configuration");
            }
        }
    }

    @Override
    public int step()
    {
        // The cast assumes the application object is a KMSApplication.
        final KMSApplication app = (KMSApplication) KMSApplication.appContext;
        app.initApplication();

        //Perform an update of AV bases
        app.runAntivirusUpdate(false, null, AntivirusUpdateReason.FirstUpdate);

        final EndpointConstants endpoint = AppContext.getHelper();

        // A sync starts only when the endpoint settings are fully initialised and the AdminKitSync
        // check passes.
        if (endpoint.getEndpointState().state.isFullyInitialized() && AdminKitSync.isKasperskyEnabled())
        {
            endpoint.startSync(false);
        }
        // Returning 100 reports the task as finished after one pass.
        return 100;
    }

    @Override
    public void finishWork()
    {

    }

    @Override
    public void onTaskEnd()
    {
        // When activateRequested is false, the page simply advances.
        if (activateRequested)
        {
            WizardFragment wizardHost = super.getWizardFragment();
            if (wizardHost != null)
            {
                wizardHost.setDetailsState(0);
            }
        }
        else
        {
            proceedToNextStep();
        }
    }

    @Override
    public void onResume()
    {
        showFinalMessage(finalView);
        super.onResume();
    }

    /**
     * Click on "Activate full version"/"Continue" button
     */
    @Override
    public void onClick(View v)
    {
        // Reset before checking the button so an earlier click's choice never carries over.
        this.activateRequested = false;
        // Disabled so a second tap cannot start another progress dialog.
        v.setEnabled(false);
        if (v.getId() == R.id.activateFullBtn)
        {
            this.activateRequested = true;
        }
        GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
        // Locking on the class makes this write-and-save exclusive with other code that
        // synchronizes on GeneralSettings.class.
        synchronized (GeneralSettings.class)
        {
            generalSettings.setValue(32, true);
            generalSettings.save();
        }
        // This page is passed in as the progress task, and the loading string is used as the
        // dialog's message.
        this.progressDialog = new ProgressDialogHelper(this.fragment.getActivity(), this, 0, this.fragment.getActivity().getString(R.string.str_kts_app_loading));
        this.progressDialog.show();
    }

    private void showFinalMessage(View view)
    {
        TextView finalTextView = (TextView) view.findViewById(R.id.premium_installed_text1);

        String finalMessage = context.getString(R.string.wizard_final_step_message);

        final AntiTheftSettings atSettings =
                (AntiTheftSettings) Settings2.instance.getSection(2);
        final boolean areKTSSettingsSaved =
                (Boolean) atSettings.getValue(20);

        // When the anti-theft flag is false, an account-created paragraph is appended after a
        // blank line.
        if (!areKTSSettingsSaved)
        {
            finalMessage = finalMessage + "\n\n" + context.getString(R.string.str_kts_final_step_text1_accountcreated);
        }
        finalTextView.setText(finalMessage);
    }

    @Override
    public boolean isSkippable()
    {
        return false;
    }
}
