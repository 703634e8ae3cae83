/*
 * Handles the reports screen's delete menu item. When the adapter holds at least one report, it
 * asks for confirmation; the positive button runs a ReportsDialogClickListener with action 0,
 * which clears the stored reports and the visible list.
 */
package com.evvania.settings;

import android.view.MenuItem;

import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;

import alert.AlertDialogBuilder;

public final class DeleteReportsMenuListener implements MenuItem.OnMenuItemClickListener {
    public final ReportsFragment fragment;

    public DeleteReportsMenuListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ReportsFragment reportsFragment = this.fragment;
        // With an empty list, no dialog appears.
        if (reportsFragment.adapter.reports.size() > 0) {
            AlertDialogBuilder builder = new AlertDialogBuilder(StyleResources.AlertDialogTheme, reportsFragment.getActivity());
            builder.setTitle(StringResourceIds.str_delete_reports_dialog_title);
            builder.setMessage(StringResourceIds.str_delete_reports_dialog_message);
            builder.setNegativeButton(StringResourceIds.str_select_reports_dialog_btn_cancel, null);
            builder.setPositiveButton(
                    StringResourceIds.str_select_reports_dialog_btn_yes,
                    new ReportsDialogClickListener(reportsFragment, 0));
            builder.show();
        }
        // Returning true marks the click as handled in both cases.
        return true;
    }
}
