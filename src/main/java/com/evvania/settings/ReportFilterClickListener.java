/*
 * Opens the report filter picker when the fragment's filter button is clicked. It chooses title
 * and subtitle string arrays by the managed configurations flag and builds a two-line list from
 * them. The list is shown as a single-choice dialog with the fragment's current filterIndex
 * checked. Tapping an item goes to a ReportsDialogClickListener with action 1, which applies the
 * clicked position as the new filter and reloads the reports.
 */
package com.evvania.settings;

import android.view.View;

import adapters.DialogAdapters;
import com.dorrarex.view.ArrayResources;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;
import alert.AlertDialogBuilder;
import alert.AlertParams;
import adapters.SummaryAdapter;

public final class ReportFilterClickListener implements android.view.View.OnClickListener {
    public final ReportsFragment fragment;
    public final boolean managedConfigurations;

    public ReportFilterClickListener(ReportsFragment fragment, boolean managedConfigurations) {
        this.fragment = fragment;
        this.managedConfigurations = managedConfigurations;
    }

    @Override
    public final void onClick(View view) {
        ReportsFragment reportsFragment = this.fragment;
        boolean managed = this.managedConfigurations;
        // The managed arrays may hold fewer entries, so ReportsFragment resets a restored index
        // above 1 to 0 when managed configurations are on.
        int titlesId = managed ? ArrayResources.select_reports_dialog_titles_for_managed_configurations
                : ArrayResources.select_reports_dialog_titles;
        int subtitlesId = managed ? ArrayResources.select_reports_dialog_subtitles_for_managed_configurations
                : ArrayResources.select_reports_dialog_subtitles;
        String[] titles = reportsFragment.getResources().getStringArray(titlesId);
        String[] subtitles = reportsFragment.getResources().getStringArray(subtitlesId);
        // Any action other than 0 takes the filter branch, where the dialog's item position
        // becomes the new filterIndex.
        ReportsDialogClickListener listener = new ReportsDialogClickListener(reportsFragment, 1);
        AlertDialogBuilder builder = new AlertDialogBuilder(StyleResources.AlertDialogTheme, reportsFragment.getActivity());
        builder.setTitle(StringResourceIds.str_select_reports_dialog_title);
        // This button has no listener, so it does nothing beyond closing the dialog; the choice is
        // applied on item click.
        builder.setPositiveButton(StringResourceIds.str_select_reports_dialog_btn_cancel, null);
        SummaryAdapter itemsAdapter = DialogAdapters.createTwoLineAdapter(titles, subtitles);
        int checkedItem = reportsFragment.filterIndex;
        // Single-choice list with the current filter preselected.
        AlertParams params = builder.params;
        params.adapter = itemsAdapter;
        params.onClickListener = listener;
        params.checkedItem = checkedItem;
        params.isSingleChoice = true;
        builder.show();
    }
}
