package com.evvania.antivirus.ui;

import androidx.lifecycle.Observer;

import antivirus.dialogs.ConnectionDialogs;

import app.common.Preconditions;

import com.dorrarex.dialogs.ConnectionRequiredReason;
import com.evvania.ViewIds;

import messages.MessageBar;

/**
 * The screen-wide values of the bases update screen: {@link #branch} 0 the status (animated scene
 * change), 1 a notice under the root view, 2 an error message, 3 the connection dialog.
 */
public final class UpdateDatabaseObserver implements Observer {
    public final UpdateDatabaseActivity activity;
    public final int branch;

    public UpdateDatabaseObserver(UpdateDatabaseActivity activity, int branch) {
        this.activity = activity;
        this.branch = branch;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.branch) {
            case 0:
                this.activity.showSceneForStatus((StatusType) obj, true);
                return;
            case 1:
                MessageBar.make((Integer) obj, this.activity.findViewById(ViewIds.rootView)).show();
                return;
            case 2:
                Preconditions.showMessage(this.activity, (Integer) obj);
                return;
            default:
                ConnectionDialogs.showInternetConnectionDialog(this.activity, (ConnectionRequiredReason) obj, null);
                return;
        }
    }
}
