/*
 * Feeds a RecyclerView with event reports, showing each report's date, title and optional details.
 * A caption appears above the first report that falls in each of four time bands counted back from
 * the start of today. The constructor loads the reports and builds captionIndexes, which maps list
 * positions to bands, and onBindViewHolder looks each position up in that map. The map holds
 * positions into reports, so it has to be rebuilt whenever that list changes.
 */
package com.evvania.settings;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.dorrarex.view.ArrayResources;
import com.evvania.App;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.kmsshared.reports.Event;
import app.strings.StringUtils2;
import app.antivirus2.UiUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ReportsAdapter extends RecyclerView.Adapter {
    /**
     * Keys are list positions and values are band indexes into captions and filterPeriods; a
     * position missing from the map gets no caption.
     */
    public final SparseIntArray captionIndexes = new SparseIntArray();
    public final CharSequence[] captions;
    /**
     * Band bounds in milliseconds before the start of today: band i runs from today minus
     * filterPeriods[i] up to today minus filterPeriods[i-1]. That gives today, the 7 days before,
     * days 8 to 30, and anything older.
     */
    public final long[] filterPeriods = new long[]{0L, TimeUnit.DAYS.toMillis(7L), TimeUnit.DAYS.toMillis(30L), Long.MAX_VALUE};
    public final boolean managedConfigurations;
    public List<Event> reports;

    public ReportsAdapter(Activity activity, boolean managedConfigurations) {
        this.managedConfigurations = managedConfigurations;
        this.reports = Lists.newArrayList(App.appComponent.getEventReports().getEvents(ReportsFragment.filterPeriodDays[0], this.managedConfigurations));
        this.captions = activity.getResources().getStringArray(ArrayResources.reports_days_titles);
        // Runs after reports is loaded because it scans that list.
        updateCaptionIndexes();
    }

    @Override
    public final int getItemCount() {
        return this.reports.size();
    }

    // Marks the first report of each period with the index of that period's caption.
    public final void updateCaptionIndexes() {
        this.captionIndexes.clear();
        Calendar instance = Calendar.getInstance();
        // Zeroing the time fields gives the start of today.
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long timeInMillis = instance.getTimeInMillis();
        for (int i = 0; i < this.filterPeriods.length; i++) {
            // For i = 3, start becomes today minus Long.MAX_VALUE, a large negative value, which
            // leaves the oldest band with no lower bound; band 0 has no upper bound, so future
            // times count as today.
            long start = timeInMillis - this.filterPeriods[i];
            long end = i > 0 ? timeInMillis - this.filterPeriods[i - 1] : Long.MAX_VALUE;
            Iterator<Event> it = this.reports.iterator();
            int position = 0;
            while (true) {
                if (!it.hasNext()) {
                    position = -1;
                    break;
                }
                Event next = it.next();
                // Bounds are half-open, so a report stamped exactly at midnight today lands in
                // band 0, not band 1.
                if (start <= next.getTime() && next.getTime() < end) {
                    break;
                }
                position++;
            }
            if (position >= 0) {
                this.captionIndexes.append(position, i);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReportViewHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.kts_settings_detail_report_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
        Event event = this.reports.get(i);
        reportViewHolder.dateTextView.setText(UiUtils.formatDateTime(reportViewHolder.context, event.getTime(), 1, 3));
        reportViewHolder.titleTextView.setText(event.getTitle(reportViewHolder.context));
        String details = event.getDetails(reportViewHolder.context);
        if (StringUtils2.isEmpty(details)) {
            // Visibility is set in both branches because recycled holders keep the previous item's
            // state.
            reportViewHolder.bodyTextView.setVisibility(View.GONE);
        } else {
            reportViewHolder.bodyTextView.setVisibility(View.VISIBLE);
            reportViewHolder.bodyTextView.setText(details);
        }
        int indexOfKey = this.captionIndexes.indexOfKey(i);
        TextView textView = (TextView) reportViewHolder.itemView.findViewById(ViewIds.reportCaptionView);
        if (indexOfKey >= 0) {
            textView.setVisibility(View.VISIBLE);
            // The band index is used directly as an array index, so captions needs at least as
            // many entries as filterPeriods.
            textView.setText(this.captions[this.captionIndexes.valueAt(indexOfKey)]);
            return;
        }
        textView.setVisibility(View.GONE);
    }
}
