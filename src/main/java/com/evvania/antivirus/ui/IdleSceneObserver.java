package com.evvania.antivirus.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.antivirus2.UiUtils;

import cards.UpdateDatabaseIdleSceneBinding;

import com.dorrarex.view.StringResourceIds;

import java.text.DateFormat;

/**
 * The idle card of the bases update screen: {@link #branch} 0 the last update time, 1 the bases
 * release date, 2 the status, which enables Update while no update runs.
 */
public final class IdleSceneObserver implements Observer {
    public final UpdateDatabaseActivity activity;
    public final UpdateDatabaseIdleSceneBinding views;
    public final int branch;

    public IdleSceneObserver(UpdateDatabaseActivity activity, UpdateDatabaseIdleSceneBinding views, int branch) {
        this.activity = activity;
        this.views = views;
        this.branch = branch;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.branch) {
            case 0: {
                long time = (Long) obj;
                TextView lastUpdateText = this.views.lastUpdateText;
                // Zero means no update has run yet.
                if (time == 0L) {
                    lastUpdateText.setText(StringResourceIds.first_update_was_not_run);
                } else {
                    lastUpdateText.setText(UiUtils.formatDateTime(lastUpdateText.getContext(), time, 1, 2));
                }
                return;
            }
            case 1: {
                long time = (Long) obj;
                TextView releaseDateText = this.views.basesReleaseDateText;
                releaseDateText.setVisibility(time != 0L ? View.VISIBLE : View.GONE);
                if (time != 0L) {
                    releaseDateText.setText(this.activity.getString(StringResourceIds.bases_release_date,
                            UiUtils.formatDate(DateFormat.getDateInstance(DateFormat.SHORT), time, releaseDateText.getContext())));
                }
                return;
            }
            default: {
                StatusType status = (StatusType) obj;
                this.views.updateButton.setEnabled(status == StatusType.Idle
                        || status == StatusType.Finished || status == StatusType.Cancelled);
                return;
            }
        }
    }
}
