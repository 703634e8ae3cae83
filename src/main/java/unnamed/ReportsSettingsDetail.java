package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.App;
import com.evvania.R;
import com.evvania.settings.ReportsAdapter;
import com.evvania.settings.ReportsFragment;
import com.google.common.collect.Lists;

/**
 * Reports tab of the settings screen: the event reports of the first filter period, newest
 * first, with their period captions. The list is read again each time the tab is shown.
 */
public class ReportsSettingsDetail extends SettingsDetailFragment {
    private ReportsAdapter reportsAdapter;

    public ReportsSettingsDetail(LayoutInflater inflater, SettingsGroupFragment fragment) {
        super(inflater, fragment);
    }

    @Override
    protected final View createView() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        reportsAdapter = new ReportsAdapter((Activity) fragment.getActivity(), false);
        list.setAdapter(reportsAdapter);
        return list;
    }

    @Override
    public final void onDetailShown() {
        if (reportsAdapter == null) {
            return;
        }
        reportsAdapter.reports = Lists.newArrayList(App.appComponent.getEventReports()
                .getEvents(ReportsFragment.filterPeriodDays[0], reportsAdapter.managedConfigurations));
        reportsAdapter.updateCaptionIndexes();
        reportsAdapter.notifyDataSetChanged();
    }

    /**
     * The tab shows reports, not setting items, so there is no item whose selection changes a
     * setting; a selection only brings the list up to date.
     */
    @Override
    protected final void handleSelection(int position) {
        onDetailShown();
    }

    /** The tab opens no dialogs. */
    @Override
    public final Dialog createDialog(int dialogId) {
        return null;
    }

    @Override
    public final int getTitleId() {
        return R.string.str_array_settings_groups_short_captions_reports;
    }
}
