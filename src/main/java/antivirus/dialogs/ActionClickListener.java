/*
 * Turns a button press in the threat dialog into an action request. It pairs the action chosen for
 * that button with the dialog's apply-to-all choice and passes both to the hosting activity's
 * processAction.
 */
package antivirus.dialogs;

import app.antivirus.StatefulPayload;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.dialogs.AvUserActionDialogActivity;
import com.evvania.antivirus.AvActionType;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final AvActionType actionType;
    public final ThreatActionDialog dialog;

    public ActionClickListener(ThreatActionDialog threatActionDialog, AvActionType avActionType) {
        this.dialog = threatActionDialog;
        this.actionType = avActionType;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean isChecked;
        ThreatActionDialog threatActionDialog = this.dialog;
        CompoundButton checkBox = threatActionDialog.applyToAllCheckBox;
        // The checkbox is only assigned when the dialog showed it, so a missing one counts as not
        // checked.
        if (checkBox != null) {
            isChecked = checkBox.isChecked();
        } else {
            isChecked = false;
        }
        StatefulPayload statefulPayload = new StatefulPayload(this.actionType, isChecked, 0);
        FragmentActivity activity = threatActionDialog.getActivity();
        // A host that is not a ThreatActionHost receives nothing, so the press is dropped.
        if (activity instanceof ThreatActionHost) {
            ((AvUserActionDialogActivity) ((ThreatActionHost) activity)).processAction(statefulPayload);
        }
    }
}
