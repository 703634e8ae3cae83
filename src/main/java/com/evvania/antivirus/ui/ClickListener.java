package com.evvania.antivirus.ui;

import android.view.View;

/**
 * The buttons of the bases update screen: {@link #branch} 1 is Update, 0 is Cancel.
 */
public final class ClickListener implements View.OnClickListener {
    public final UpdateDatabaseActivity activity;
    public final int branch;

    public ClickListener(UpdateDatabaseActivity activity, int branch) {
        this.activity = activity;
        this.branch = branch;
    }

    @Override
    public final void onClick(View view) {
        if (this.branch == 1) {
            this.activity.getViewModel().startUpdate();
        } else {
            this.activity.getViewModel().cancelUpdate();
        }
    }
}
