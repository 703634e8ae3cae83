/*
 * One Observer class serves the scan screen's buttons and last-scan text: branch 0 reacts to a
 * StatusType and every other branch to a Long time value. Views are read from the ComponentHolder
 * on each change, so the holder must already contain the bound views before the first value
 * arrives.
 */
package com.dorrarex.view;

import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import accessibility2.ComponentHolder;

import app.antivirus2.UiUtils;

import com.dorrarex.viewmodel.BaseScanViewModel;
import com.dorrarex.viewmodel.StatusType;

public final class ScanButtonsObserver implements Observer {
    // Selects which value this observer handles.
    public final int branch;
    public final ScanActivity activity;
    public final ComponentHolder buttons;

    public ScanButtonsObserver(ScanActivity activity, ComponentHolder buttons, int branch) {
        this.branch = branch;
        this.activity = activity;
        this.buttons = buttons;
    }

    @Override
    public final void onChanged(Object obj) {
        ComponentHolder buttons = this.buttons;
        switch (this.branch) {
            case 0:
                // One isTerminal result drives all three buttons, so they are always enabled or
                // disabled together.
                boolean enabled = BaseScanViewModel.isTerminal((StatusType) obj);
                ((Button) buttons.getField2()).setEnabled(enabled);
                ((Button) buttons.getField3()).setEnabled(enabled);
                ((Button) buttons.getField5()).setEnabled(enabled);
                return;
            default:
                long longValue = ((Long) obj).longValue();
                TextView lastScanView = (TextView) buttons.getField4();
                // Zero means no scan time is stored and shows a fixed text; any nonzero value is
                // passed to formatDateTime with the arguments 1 and 2.
                if (longValue == 0L) {
                    lastScanView.setText(StringResourceIds.scan_was_not_run);
                    return;
                } else {
                    lastScanView.setText(UiUtils.formatDateTime(lastScanView.getContext(), longValue, 1, 2));
                    return;
                }
        }
    }
}
