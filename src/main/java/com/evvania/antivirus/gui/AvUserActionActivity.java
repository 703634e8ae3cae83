/*
 * Shows a dialog asking the user how to handle a detected threat, passes the choice to the scanner
 * that raised it, and then resumes that scanner. Threats arrive as intent extras and are queued in
 * a static, insertion-ordered set that all instances share. The newest queued entry is the one
 * displayed. onCreate picks the action list from errorCount, and createContentView builds the text
 * and the apply-to-all checkbox. Each choice sets a mode on the scanner picked by fileCount, and
 * continueScanning2 then dequeues the entry and relaunches the activity while entries remain.
 * Leaving the dialog without a choice triggers action 2 from onStop.
 */
package com.evvania.antivirus.gui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrarex.components.utils.StringUtils;
import com.norsavia.antivirus.ThreatType;
import com.evvania.KisMainActivity;
import com.evvania.R;
import com.evvania.antivirus.AvApplicationsMonitor;
import com.evvania.gui.KMSCommonUserActionActivity;
import com.evvania.gui.KMSCommonUserActionActivity$UserActionDialogStyle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.ActivationUtils;
import unnamed.AppMonitor;
import unnamed.ScanController;
import unnamed.ThreatUserAction;

/**
 * Asks the user what to do with a detected threat.
 */
public class AvUserActionActivity extends KMSCommonUserActionActivity
{
    /**
     * Static, so the queue outlives each activity instance. It is created on the first queued
     * threat, and continueScanning2 refuses to change it off the main thread.
     */
    private static LinkedHashSet<ThreatUserAction> pendingUserActions;

    /**
     * The threat this instance shows. It is set in onCreate before any other code in this class
     * reads it.
     */
    private ThreatUserAction currentUserAction;

    /**
     * The active admin matched to the threat's package in onActionSelected. onActivityResult
     * checks whether it is still active.
     */
    private ComponentName deviceAdminComponent;
    /**
     * Assigned in createContentView. onSaveInstanceState, onActionSelected and onActivityResult
     * all read it.
     */
    private CheckBox applyToAllCheckBox;

    /**
     * Maps list positions to actions:
     * 0 - activate device admin
     * 1 - skip
     * 2 - delete
     */
    private final int[] actionIndexes = new int[3];
    /**
     * Set after any selection, so onStop does not run a fallback action as well.
     */
    private boolean userActionChosen;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // A non-blank info extra carries a new threat, which is queued. Without one, or when the
        // activity is recreated, the newest queued threat is shown again.
        if (savedInstanceState == null && extras != null && !StringUtils.isBlank(extras.getString("com.evvania.useraction.info")))
        {
            currentUserAction = new ThreatUserAction(this, null);
            currentUserAction.threatType = (ThreatType) extras.get("com.evvania.useraction.type");
            currentUserAction.fileCount = extras.getInt("com.evvania.useraction.launchedfrom");
            currentUserAction.errorCount = extras.getInt("com.evvania.useraction.mode");
            currentUserAction.digest = extras.getString("com.evvania.useraction.package");
            currentUserAction.path = extras.getString("com.evvania.useraction.file");
            currentUserAction.name = extras.getString("com.evvania.useraction.info");

            if (pendingUserActions == null)
            {
                pendingUserActions = new LinkedHashSet<ThreatUserAction>();
            }
            // A LinkedHashSet keeps insertion order, so the last element is always the most
            // recently added threat.
            pendingUserActions.add(currentUserAction);
        }
        else if (pendingUserActions != null && !pendingUserActions.isEmpty())
        {
            // toArray is used to reach the last, newest entry. With three queued threats, index 2
            // is taken.
            currentUserAction = (ThreatUserAction) pendingUserActions.toArray()[pendingUserActions.size() - 1];
        }
        else
        {
            // With nothing to show, the base class is still initialised with no actions and the
            // activity closes at once. The return keeps the code below from using a null
            // currentUserAction.
            dataSet = true;
            actions = null;
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // Riskware and adware get their own title and the warning style. Every other type is shown
        // as a virus with the error style.
        final boolean isRiskware = currentUserAction.threatType == ThreatType.Riskware || currentUserAction.threatType == ThreatType.Adware;
        final int titleId = isRiskware ? R.string.str_av_riskware_detected_title : R.string.str_av_virus_detected_title;
        // When errorCount is 2, only two entries are listed: position 1 maps to action 2 and the
        // third slot stays 0. Otherwise the three positions map straight to actions 0, 1 and 2.
        if (currentUserAction.errorCount == 2)
        {
            actionIndexes[0] = 0;
            actionIndexes[1] = 2;
            setDataFromResources(titleId, R.array.virus_in_application_detected_actions, false);
        }
        else
        {
            actionIndexes[0] = 0;
            actionIndexes[1] = 1;
            actionIndexes[2] = 2;
            setDataFromResources(titleId, R.array.virus_detected_actions, false);
        }

        super.onCreate(savedInstanceState);
        setDialogStyle(isRiskware ? KMSCommonUserActionActivity$UserActionDialogStyle.Warning : KMSCommonUserActionActivity$UserActionDialogStyle.Error);

        if (savedInstanceState != null)
        {
            // Restores the state written by onSaveInstanceState. This relies on the checkbox
            // already being assigned here.
            applyToAllCheckBox.setChecked(savedInstanceState.getBoolean("CHECKBOX_STATE"));
        }
    }

    /**
     * Resumes the scanner selected by fileCount (1, 2 or 3) and removes the handled threat from
     * the queue. If others remain, it starts this activity again for the newest one before
     * finishing.
     */
    private void continueScanning2()
    {
        // Continue virus scan
        if (currentUserAction.fileCount == 1)
        {
            ScanController.resumeScan();
        }
        else if (currentUserAction.fileCount == 2)
        {
            // Continue live monitoring
            AvApplicationsMonitor.resume();
        }
        else if (currentUserAction.fileCount == 3)
        {
            // Continue downloads monitoring
            AppMonitor.paused = false;
            // notifyAll must hold the lock. Clearing paused first lets a thread waiting on this
            // object see the new flag when it wakes.
            synchronized (AppMonitor.scanThread)
            {
                AppMonitor.scanThread.notifyAll();
            }
        }

        // Check, that we are in UI thread. So, we can avoid synchronisation.
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            throw new RuntimeException("AvUserActionActivity#continueScanning() must be called from UI thread!");
        }

        pendingUserActions.remove(currentUserAction);

        if (!pendingUserActions.isEmpty())
        {
            // The new instance gets no extras, so onCreate falls back to the newest pending entry.
            Intent restartIntent = new Intent(this, AvUserActionActivity.class);
            startActivity(restartIntent);
        }

        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("CHECKBOX_STATE", applyToAllCheckBox.isChecked());
    }

    @Override
    public final void onActionSelected(int index)
    {
        // Read once up front because the mode calls take it. Only the scan path (fileCount 1)
        // passes it on.
        final boolean applyToAll = applyToAllCheckBox.isChecked();

        // The list position is translated through actionIndexes, so in the two-item list position
        // 1 reaches case 2.
        switch (actionIndexes[index])
        {
            // Activate Device Admin
            case 0:
            {
                // Try to look for activated admin
                if (TextUtils.isEmpty(currentUserAction.digest))
                {
                    applyUserAction(applyToAll);
                }
                else
                {
                    boolean adminComponentFound = false;
                    List<ComponentName> deviceAdmins = ActivationUtils.getActiveAdmins(this);
                    if (deviceAdmins != null)
                    {
                        for (ComponentName componentName : deviceAdmins)
                        {
                            // Active admins are matched to the threat by package name against
                            // digest, and the first match is kept.
                            if (componentName.getPackageName().equals(currentUserAction.digest))
                            {
                                adminComponentFound = true;
                                deviceAdminComponent = componentName;
                                break;
                            }
                        }
                    }
                    // If the package is not an active admin, the choice goes straight to
                    // applyUserAction with mode 1.
                    if (!adminComponentFound)
                    {
                        applyUserAction(applyToAll);
                    }
                    else
                    {
                        // Show system Add Device Admin form
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminAdd"));
                        intent.putExtra("android.app.extra.DEVICE_ADMIN", deviceAdminComponent);
                        // Request code 10 is checked in onActivityResult. The threat stays queued
                        // until that result arrives.
                        startActivityForResult(intent, 10);
                    }
                }
                break;
            }

            case 1:
            {
                // Action 1 sends mode 2 to the scanner that raised the threat, then resumes it.
                if (currentUserAction.fileCount == 1)
                {
                    ScanController.setUserActionMode(2, applyToAll);
                }
                else if (currentUserAction.fileCount == 2)
                {
                    // Continue live monitoring: change mode
                    AvApplicationsMonitor.setMode(2);
                }
                else if (currentUserAction.fileCount == 3)
                {
                    // Continue downloads monitoring; change mode
                    AppMonitor.progress = 2;
                }

                continueScanning2();
                break;
            }

            case 2:
            {
                // Action 2 sends mode 3 to the same scanner in the same way.
                if (currentUserAction.fileCount == 1)
                {
                    ScanController.setUserActionMode(3, applyToAll);
                }
                else if (currentUserAction.fileCount == 2)
                {
                    // Continue live monitoring: change mode
                    AvApplicationsMonitor.setMode(3);
                }
                else if (currentUserAction.fileCount == 3)
                {
                    // Continue downloads monitoring; change mode
                    AppMonitor.progress = 3;
                }

                finish();
                continueScanning2();

                break;
            }
        }
        userActionChosen = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Mode 1 is applied only if the component is not active once the settings screen returns.
        // Otherwise nothing more happens here and the threat stays queued.
        if (requestCode == 10 && !ActivationUtils.isAdminActive(this, deviceAdminComponent))
        {
            applyUserAction(applyToAllCheckBox.isChecked());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends mode 1 to the source scanner and resumes it. It is reached from case 0 when there is
     * no package, no matching active admin, or the admin is not active after the settings screen.
     */
    private void applyUserAction(boolean applyToAll)
    {
        if (currentUserAction.fileCount == 1)
        {
            ScanController.setUserActionMode(1, applyToAll);
        }
        else if (currentUserAction.fileCount == 2)
        {
            AvApplicationsMonitor.setMode(1);
        }
        else if (currentUserAction.fileCount == 3)
        {
            AppMonitor.progress = 1;
        }

        continueScanning2();
    }

    @Override
    public final View createContentView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.alert_dialog_user_action_virus_info, null);

        TextView titleText = (TextView) view.findViewById(R.id.virus_info_subtitle);
        int infoTextId;
        switch (currentUserAction.threatType)
        {
            case Riskware:
                infoTextId = R.string.str_av_virus_detected_info1_riskware;
                break;
            case Adware:
                infoTextId = R.string.str_av_virus_detected_info1_adware;
                break;
            default:
                infoTextId = R.string.str_av_virus_detected_info1;
                break;
        }
        // The chosen info text and the threat name, set in italics, make up the subtitle.
        titleText.setText(Html.fromHtml(getString(infoTextId) + " <i>" + currentUserAction.name + "</i>"));

        TextView pathText = (TextView) view.findViewById(R.id.ObjectType);
        // errorCount 1 labels the path as a file. Any other value labels it as an application.
        if (currentUserAction.errorCount == 1)
        {
            pathText.setText(Html.fromHtml(getString(R.string.str_av_virus_detected_info_file) + " <i>" + currentUserAction.path + "</i>"));
        }
        else
        {
            pathText.setText(Html.fromHtml(getString(R.string.str_av_virus_detected_info_application) + " <i>" + currentUserAction.path + "</i>"));
        }

        applyToAllCheckBox = (CheckBox) view.findViewById(R.id.applyToAllCheckbox);

        // The checkbox is shown only when fileCount is 1 and errorCount is not 2. The monitors
        // used for other fileCount values never receive the flag.
        if (!(currentUserAction.fileCount == 1) || currentUserAction.errorCount == 2)
            applyToAllCheckBox.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Leaving without a choice falls back to action 2 when the list offers it; a configuration
        // change is not leaving.
        if (!userActionChosen && !isChangingConfigurations())
        {
            // Finds the list position mapped to action 2. With the three-item list [0, 1, 2] it
            // returns 2, which onActionSelected maps back to action 2.
            int actionIndex = Arrays.binarySearch(actionIndexes, 2);
            if (actionIndex >= 0)
            {
                onActionSelected(actionIndex);
            }
        }
    }

    public static boolean hasPendingUserActions()
    {
        // True while any threat is still queued, including the one currently shown.
        return pendingUserActions != null && !pendingUserActions.isEmpty();
    }

    public static void launch(KisMainActivity activity)
    {
        Intent intent = new Intent(activity, AvUserActionActivity.class);
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking another. A
        // newly created instance has no extras, so it shows the newest queued threat.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP          |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
