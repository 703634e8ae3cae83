package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * List rows of a title with a summary line below it. Titles and summaries pair by index; a
 * missing summary leaves the second line empty.
 */
public final class SummaryAdapter extends BaseAdapter {
    public final CharSequence[] titles;
    public final CharSequence[] summaries;

    public SummaryAdapter(CharSequence[] titles, CharSequence[] summaries) {
        this.titles = titles;
        this.summaries = summaries;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(titles[position]);
        CharSequence summary = summaries != null && position < summaries.length ? summaries[position] : null;
        ((TextView) view.findViewById(android.R.id.text2)).setText(summary);
        return view;
    }
}
