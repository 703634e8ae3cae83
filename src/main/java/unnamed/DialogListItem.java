/*
 * Abstract base for a dialog list row that shows a name and an optional description from the
 * kis_dialog_li layout. updateView ignores convertView and inflates a new view on every call, so
 * rows are not recycled. Long click has no action.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;

public abstract class DialogListItem implements ViewItem {
    private String name;
    public String description;

    public DialogListItem(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public final ItemAction getLongClickAction() {
        return null;
    }

    @Override
    public final View updateView(Context context, View convertView) {
        return this.createView(context);
    }

    @Override
    public final View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.kis_dialog_li, null);
        ((TextView)view.findViewById(R.id.dialog_li_name_textview)).setText(this.name);
        TextView textView = (TextView)view.findViewById(R.id.dialog_li_description_textview);
        // A null or empty description leaves the description view with whatever visibility the
        // layout gives it.
        if (!TextUtils.isEmpty(this.description)) {
            textView.setText(this.description);
            textView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
