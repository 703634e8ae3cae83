/*
 * One Observer class serves four different scan-screen streams, picked by the branch number given
 * at construction, so each registration must pair a branch with a stream of the matching value
 * type. Branch 0 takes a StatusType for applyStatus, branches 1 and 2 take an Integer for a silent
 * notification or a message, and every other branch takes a screen to open.
 */
package com.dorrarex.view;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.dorrarex.viewmodel.AvScanViewModel$ScreenToStart;
import com.dorrarex.viewmodel.StatusType;

import app.common.Preconditions;

public final class ScanActivityObserver implements Observer {
    // Selects which value this observer handles.
    public final int branch;
    public final ScanActivity activity;

    public ScanActivityObserver(ScanActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        ScanActivity activity;
        switch (this.branch) {
            case 0:
                ((ScanActivity) this.activity).applyStatus((StatusType) obj, true);
                return;
            case 1:
                this.activity.navigator.showSilentNotification((Integer) obj, 0);
                return;
            case 2:
                activity = this.activity;
                Preconditions.showMessage(activity, (Integer) obj);
                return;
            default:
                activity = this.activity;
                // Only scanObjectSelection maps to a screen; any other ScreenToStart value throws
                // IllegalArgumentException instead of being ignored.
                switch ((AvScanViewModel$ScreenToStart) obj) {
                    case scanObjectSelection:
                        activity.startActivity(new Intent(activity, ScanObjectSelectionActivity.class));
                        return;
                    default:
                        throw new IllegalArgumentException("Unable to start unknown screen");
                }
        }
    }
}
