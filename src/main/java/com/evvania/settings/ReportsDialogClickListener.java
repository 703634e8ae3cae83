/*
 * Handles clicks in both report dialogs, chosen by action: 0 means the delete confirmation, and
 * any other value means the filter list. Delete clears the app's stored event reports and the
 * adapter's list in place, then refreshes the view. Filter stores the clicked position in the
 * fragment, updates the button text, reloads events for that filter's day count, and recomputes
 * the captions.
 */
package com.evvania.settings;

import android.content.DialogInterface;

import com.google.common.collect.Lists;
import com.evvania.App;

public final class ReportsDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ReportsFragment fragment;

    public ReportsDialogClickListener(ReportsFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReportsFragment reportsFragment = this.fragment;
        switch (this.action) {
            case 0:
                ReportsAdapter reportsAdapter = reportsFragment.adapter;
                // The store and the in-memory list are cleared together, so the screen matches
                // what is stored.
                App.appComponent.getEventReports().clear();
                reportsAdapter.reports.clear();
                reportsAdapter.notifyDataSetChanged();
                dialogInterface.dismiss();
                return;
            default:
                // Picking the already selected filter reloads nothing and leaves the dialog open.
                if (i != reportsFragment.filterIndex) {
                    reportsFragment.filterIndex = i;
                    reportsFragment.filterButton.setText(reportsFragment.filterTitles[reportsFragment.filterIndex]);
                    ReportsAdapter reportsAdapter2 = reportsFragment.adapter;
                    // The item position i indexes filterTitles and filterPeriodDays directly, so
                    // the dialog's list order must match both arrays.
                    int i2 = ReportsFragment.filterPeriodDays[reportsFragment.filterIndex];
                    reportsAdapter2.reports = Lists.newArrayList(App.appComponent.getEventReports().getEvents(i2, reportsAdapter2.managedConfigurations));
                    // Captions must be recomputed before notify, because captionIndexes holds
                    // positions into the old list.
                    reportsAdapter2.updateCaptionIndexes();
                    reportsAdapter2.notifyDataSetChanged();
                    dialogInterface.dismiss();
                    return;
                }
                return;
        }
    }
}
