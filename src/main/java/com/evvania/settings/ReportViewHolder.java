/*
 * Holds one report row's date, title and body text views, found once in the inflated row. It also
 * holds the parent's Context, which ReportsAdapter uses to format the date and resolve the title
 * and details.
 */
package com.evvania.settings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ViewIds;

public final class ReportViewHolder extends RecyclerView.ViewHolder {
    public final TextView bodyTextView;
    public final Context context;
    public final TextView dateTextView;
    public final TextView titleTextView;

    public ReportViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.dateTextView = (TextView) view.findViewById(ViewIds.reportDateTextView);
        this.titleTextView = (TextView) view.findViewById(ViewIds.reportTitleTextView);
        this.bodyTextView = (TextView) view.findViewById(ViewIds.reportBodyTextView);
    }
}
