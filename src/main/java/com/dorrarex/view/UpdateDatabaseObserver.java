/*
 * One Observer class serves four streams of the database update screen, picked by branch: 0 passes
 * a StatusType to applyStatus, 1 shows a message bar, 2 opens the internet connection dialog, and
 * any other shows a message through Preconditions. Branches 1 and default cast the value to
 * Integer, so those streams must carry Integer values.
 */
package com.dorrarex.view;

import androidx.lifecycle.Observer;

import antivirus.dialogs.ConnectionDialogs;

import com.dorrarex.dialogs.ConnectionRequiredReason;
import com.dorrarex.viewmodel.StatusType;
import com.evvania.ViewIds;

import app.common.Preconditions;

import messages.MessageBar;

public final class UpdateDatabaseObserver implements Observer {
    // Selects which value this observer handles.
    public final int branch;
    public final UpdateDatabaseActivity activity;

    public UpdateDatabaseObserver(UpdateDatabaseActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        UpdateDatabaseActivity activity;
        switch (this.branch) {
            case 0:
                activity = this.activity;
                ((UpdateDatabaseActivity) activity).applyStatus((StatusType) obj, true);
                return;
            case 1:
                // The bar is anchored to the view with id ViewIds.rootView, so the activity's
                // layout must contain that view.
                MessageBar.make(((Integer) obj).intValue(), this.activity.findViewById(ViewIds.rootView)).show();
                return;
            case 2:
                activity = this.activity;
                // The dialog is always shown for the database update, whatever reason was posted.
                ConnectionDialogs.showInternetConnectionDialog(activity, ConnectionRequiredReason.DatabaseUpdate, null);
                return;
            default:
                activity = this.activity;
                Preconditions.showMessage(activity, (Integer) obj);
                return;
        }
    }
}
