/*
 * Supplies rows for a list of PreferenceActivity.Header items by inflating the given layout and
 * filling in an icon, title and summary for each header. The constructor keeps the inflater and
 * layout resource. getView reuses recycled rows through a SettingsRowHolder stored in each row's
 * tag, so the lookups by view id run only when a row is first inflated.
 */
package com.evvania.settings;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.ViewIds;
import app.strings.StringUtils2;

import java.util.List;

public final class HeaderAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public final int layoutResource;
    public final boolean showIcons;

    public HeaderAdapter(Context context, List objects, int layoutResource) {
        // Resource 0 is passed because getView inflates layoutResource itself and never uses the
        // superclass's own row creation.
        super(context, 0, objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResource = layoutResource;
        this.showIcons = true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SettingsRowHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutResource, parent, false);
            holder = new SettingsRowHolder();
            holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.protected_text);
            holder.summaryView = (TextView) convertView.findViewById(ViewIds.summary);
            // The else branch below reads this tag back, so every row inflated here must carry its
            // holder.
            convertView.setTag(holder);
        } else {
            holder = (SettingsRowHolder) convertView.getTag();
        }
        PreferenceActivity.Header header = (PreferenceActivity.Header) getItem(position);
        if (this.showIcons) {
            // An iconRes of 0 means no icon, so the view is collapsed.
            if (header.iconRes == 0) {
                holder.icon.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because a recycled row may still be collapsed
                // from an earlier header that had no icon.
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(header.iconRes);
            }
        } else {
            holder.icon.setImageResource(header.iconRes);
        }
        holder.titleView.setText(header.getTitle(getContext().getResources()));
        CharSequence summary = header.getSummary(getContext().getResources());
        // Rows are recycled, so the summary is made visible again when present and collapsed
        // otherwise, rather than keeping a previous header's text or visibility.
        if (StringUtils2.isNotEmpty(summary)) {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(summary);
        } else {
            holder.summaryView.setVisibility(TextView.GONE);
        }
        return convertView;
    }
}
