package com.evvania.antivirus.ui;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.antivirus2.UiUtils;

import cards.CardViewsBinding;

import com.dorrarex.view.StringResourceIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The in-progress card of the bases update screen: {@link #branch} 0 the step, 1 the status,
 * which enables Cancel while the update runs, 2 the running time, 3 the progress in percent.
 */
public final class InProgressSceneObserver implements Observer {
    public final UpdateDatabaseActivity activity;
    public final CardViewsBinding views;
    public final int branch;

    public InProgressSceneObserver(UpdateDatabaseActivity activity, CardViewsBinding views, int branch) {
        this.activity = activity;
        this.views = views;
        this.branch = branch;
    }

    @Override
    public final void onChanged(Object obj) {
        TextView statusText = this.views.updateStatusText;
        switch (this.branch) {
            case 0:
                // A zero step leaves the previous text in place.
                if ((Integer) obj != 0) {
                    statusText.setText(this.activity.getString(StringResourceIds.update_status,
                            this.activity.getString((Integer) obj)));
                }
                return;
            case 1:
                this.views.cancelButton.setEnabled(obj == StatusType.InProgress);
                return;
            case 2: {
                if (obj == null) {
                    return;
                }
                TextView execTimeText = this.views.execTimeText;
                // Minutes and seconds of the running time, without the local offset.
                DateFormat format = new SimpleDateFormat("mm:ss", UiUtils.getLocale(execTimeText.getContext()));
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                execTimeText.setText(this.activity.getString(StringResourceIds.update_time, format.format(new Date((Long) obj))));
                return;
            }
            default:
                if ((Integer) obj > 0) {
                    statusText.setText(this.activity.getString(StringResourceIds.update_status, obj + "%"));
                }
                return;
        }
    }
}
