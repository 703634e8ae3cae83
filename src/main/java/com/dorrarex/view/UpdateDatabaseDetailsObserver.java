/*
 * Fills the idle scene of the database update screen from three streams chosen by branch: branch 0
 * takes a Long last-update time, branch 1 a Long bases release date, and any other a StatusType.
 * In both Long streams zero means there is no date; branch 0 then shows a fixed text and branch 1
 * hides its view. All views come from the idle-scene binding given at construction.
 */
package com.dorrarex.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.antivirus2.UiUtils;
import cards.UpdateDatabaseIdleSceneBinding;

import com.dorrarex.viewmodel.BaseScanViewModel;
import com.dorrarex.viewmodel.StatusType;

import java.text.DateFormat;

public final class UpdateDatabaseDetailsObserver implements Observer {
    // Selects which value this observer handles.
    public final int branch;
    public final UpdateDatabaseActivity activity;
    public final UpdateDatabaseIdleSceneBinding views;

    public UpdateDatabaseDetailsObserver(UpdateDatabaseActivity activity, UpdateDatabaseIdleSceneBinding views, int branch) {
        this.branch = branch;
        this.activity = activity;
        this.views = views;
    }

    @Override
    public final void onChanged(Object obj) {
        UpdateDatabaseIdleSceneBinding sharedStateHolder = this.views;
        UpdateDatabaseActivity updateDatabaseActivity;
        switch (this.branch) {
            case 0:
                TextView lastUpdateView = (TextView) sharedStateHolder.lastUpdateText;
                if (((Long) obj).longValue() == 0L) {
                    lastUpdateView.setText(StringResourceIds.first_update_was_not_run);
                    return;
                } else {
                    // Nonzero values use formatDateTime with the same 1 and 2 arguments as the
                    // scan screen's last-scan text.
                    lastUpdateView.setText(UiUtils.formatDateTime(lastUpdateView.getContext(), ((Long) obj).longValue(), 1, 2));
                    return;
                }
            case 1:
                long longValue = ((Long) obj).longValue();
                updateDatabaseActivity = this.activity;
                TextView releaseDateView = (TextView) sharedStateHolder.basesReleaseDateText;
                // With zero the view is hidden and its old text is left as it was, because the
                // text is only set in the nonzero case.
                releaseDateView.setVisibility(longValue != 0L ? View.VISIBLE : View.GONE);
                if (longValue != 0L) {
                    Context context = releaseDateView.getContext();
                    // getDateInstance(3) is DateFormat.SHORT; the short date is inserted into the
                    // bases_release_date string.
                    releaseDateView.setText(updateDatabaseActivity.getString(StringResourceIds.bases_release_date,
                            UiUtils.formatDate(DateFormat.getDateInstance(3), longValue, context)));
                }
                return;
            default:
                View updateButton = (Button) sharedStateHolder.updateButton;
                // The update button is enabled only for statuses that isTerminal accepts.
                updateButton.setEnabled(BaseScanViewModel.isTerminal((StatusType) obj));
                return;
        }
    }
}
