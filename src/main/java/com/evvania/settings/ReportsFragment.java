/*
 * Shows the reports screen in settings: a filter button, a RecyclerView fed by ReportsAdapter, and
 * a delete-all menu item. Settings is fetched on attach so onCreateView can read whether managed
 * configurations are in use. That flag decides which events load and which filter titles the
 * dialog offers. The selected filter index is the shared state. The dialog listener changes it,
 * filterPeriodDays turns it into a day count for the event store, and onSaveInstanceState keeps it
 * across recreation under "filter_index".
 */
package com.evvania.settings;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.dorrarex.view.ArrayResources;
import com.dorrarex.view.DrawableResources;
import com.dorrarex.view.StringResourceIds;
import com.evvania.App;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.kmsshared.settings.Settings;

public final class ReportsFragment extends Fragment {
    /**
     * Day counts passed as is to getEvents, indexed by filterIndex, so filterIndex must stay
     * between 0 and 2.
     */
    public static final int[] filterPeriodDays = new int[]{4016, 16, 288};
    public ReportsAdapter adapter;
    public int filterIndex;
    public Button filterButton;
    public CharSequence[] filterTitles;
    public Settings settings;

    @Override
    public final void onAttach(Activity activity) {
        // Must be set before onCreateView, which reads the managed configurations flag from it.
        this.settings = (Settings) App.appComponent.settingsProvider.get();
        super.onAttach(activity);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Only this activity type gets toolbar text. On a large screen the caption goes to the
        // subtitle; otherwise it goes to the title and the activity title.
        if (getActivity() instanceof AppCompatPreferenceActivity) {
            AppCompatPreferenceActivity appCompatPreferenceActivity = (AppCompatPreferenceActivity) getActivity();
            int str_array_settings_groups_short_captions_reports = StringResourceIds.str_array_settings_groups_short_captions_reports;
            if (appCompatPreferenceActivity.isLargeScreen()) {
                ((TextView) appCompatPreferenceActivity.delegate.findViewById(ViewIds.toolbar_subtitle)).setText(str_array_settings_groups_short_captions_reports);
            } else {
                ((TextView) appCompatPreferenceActivity.delegate.findViewById(ViewIds.toolbar_title)).setText(str_array_settings_groups_short_captions_reports);
                appCompatPreferenceActivity.setTitle(str_array_settings_groups_short_captions_reports);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Group 0, item id 1, order 1. setShowAsAction(2) is MenuItem.SHOW_AS_ACTION_ALWAYS, so
        // the icon stays in the toolbar.
        MenuItem add = menu.add(0, 1, 1, StringResourceIds.str_delete_all_records_btn);
        add.setIcon(DrawableResources.ic_clear_reports);
        add.setShowAsAction(2);
        add.setOnMenuItemClickListener(new DeleteReportsMenuListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean isUsingManagedConfigurations = this.settings.getManagedConfigurationsSettings().isUsingManagedConfigurations();
        View inflate = layoutInflater.inflate(LayoutIds.reports_fragment, viewGroup, false);
        // Button titles always come from the non-managed array, even when the dialog shows the
        // managed one.
        this.filterTitles = getResources().getStringArray(ArrayResources.select_reports_dialog_titles);
        this.filterButton = (Button) inflate.findViewById(ViewIds.reportsFilterBtn);
        this.filterButton.setOnClickListener(new ReportFilterClickListener(this, isUsingManagedConfigurations));
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(ViewIds.reports_list);
        getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter first loads events for filter 0; on a restore, the block below reloads them
        // for the saved filter.
        this.adapter = new ReportsAdapter(getActivity(), isUsingManagedConfigurations);
        recyclerView.setAdapter(this.adapter);
        if (bundle != null) {
            this.filterIndex = bundle.getInt("filter_index");
            // Managed configurations offer fewer filters than the saved index may point to.
            if (isUsingManagedConfigurations && this.filterIndex > 1) {
                this.filterIndex = 0;
            }
            // Same reload order as the filter dialog: replace the list, recompute captions, then
            // notify.
            ReportsAdapter reportsAdapter = this.adapter;
            int i = filterPeriodDays[this.filterIndex];
            reportsAdapter.reports = Lists.newArrayList(App.appComponent.getEventReports().getEvents(i, reportsAdapter.managedConfigurations));
            reportsAdapter.updateCaptionIndexes();
            reportsAdapter.notifyDataSetChanged();
        }
        // With no saved state, filterIndex is still 0, so the first title shows.
        this.filterButton.setText(this.filterTitles[this.filterIndex]);
        // Without this, onCreateOptionsMenu is not called and the delete item never appears.
        setHasOptionsMenu(true);
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Read back in onCreateView when the fragment is recreated.
        bundle.putInt("filter_index", this.filterIndex);
        super.onSaveInstanceState(bundle);
    }
}
