/*
 * Fills the in-progress scene of the database update screen from three streams chosen by branch:
 * branch 0 takes a StatusType for the cancel button, branch 1 a Long shown as an mm:ss time, and
 * any other an Integer string id for the status line. Texts are built with the activity's
 * getString and the views held in the binding given at construction.
 */
package com.dorrarex.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.antivirus2.UiUtils;
import layouts.UpdateDatabaseInProgressSceneBinding;

import com.dorrarex.viewmodel.StatusType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class UpdateDatabaseViewsObserver implements Observer {
    // Selects which value this observer handles.
    public final int branch;
    public final UpdateDatabaseActivity activity;
    public final UpdateDatabaseInProgressSceneBinding views;

    public UpdateDatabaseViewsObserver(UpdateDatabaseActivity activity, UpdateDatabaseInProgressSceneBinding views, int branch) {
        this.branch = branch;
        this.activity = activity;
        this.views = views;
    }

    @Override
    public final void onChanged(Object obj) {
        UpdateDatabaseInProgressSceneBinding monitorSession = this.views;
        UpdateDatabaseActivity updateDatabaseActivity;
        int intValue;
        Context context;
        switch (this.branch) {
            case 0:
                View cancelButton = (Button) monitorSession.cancelButton;
                // Cancel is enabled only for exactly InProgress, not for every non-terminal
                // status.
                cancelButton.setEnabled(((StatusType) obj) == StatusType.InProgress);
                return;
            case 1:
                long longValue = ((Long) obj).longValue();
                updateDatabaseActivity = this.activity;
                TextView updateTimeView = (TextView) monitorSession.updateTimeView;
                context = updateTimeView.getContext();
                // Shows the value as minutes and seconds, formatted in UTC.
                DateFormat format = new SimpleDateFormat("mm:ss", UiUtils.getLocale(context));
                // UTC keeps the device's zone offset out of the output, so 125000 reads as 125
                // seconds and shows 02:05; because mm counts minutes within the hour, 3725000 also
                // shows 02:05.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                updateTimeView.setText(updateDatabaseActivity.getString(StringResourceIds.update_time, format.format(new Date(longValue))));
                return;
            default:
                intValue = ((Integer) obj).intValue();
                updateDatabaseActivity = this.activity;
                TextView textView = (TextView) monitorSession.updateStatusView;
                // Zero is treated as no status and leaves the previous text in place.
                if (intValue != 0) {
                    // The nonzero id is first resolved to its text, which is then inserted into
                    // the update_status string.
                    textView.setText(updateDatabaseActivity.getString(StringResourceIds.update_status, updateDatabaseActivity.getString(intValue)));
                }
                return;
        }
    }
}
