/*
 * Abstract checkable list row for a contacts dialog that shows a name, an optional description and
 * a count taken from the state passed to bind. Text and key lookups ignore the state and return
 * empty strings, and no long-click action is offered.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;

public abstract class ContactsListItem extends CheckableItem {
    private final CharSequence description;
    private final CharSequence name;

    /**
     * Name and description are kept only for bind; key, count and the contacts row layout go to
     * CheckableItem.
     */
    public ContactsListItem(String name, String description, int count, String key) {
        super(key, count, R.layout.kis_dialog_li_contacts);
        this.name = name;
        this.description = description;
    }

    @Override // CheckableItem
    public final ItemAction getLongClickAction() {
        return null;
    }

    @Override // CheckableItem
    protected final CharSequence getText(Object forState, Context context) {
        return "";
    }

    @Override // CheckableItem
    protected final String keyOf(Object forState) {
        return "";
    }

    @Override // CheckableItem
    protected final void bind(Object forState, Context context, ViewHolder holder) {
        // The state must be an Integer or null; it becomes the count text, so null shows as "null"
        // through String.valueOf.
        Integer state = (Integer) forState;
        ((TextView) holder.findView(R.id.dialog_li_name_textview)).setText(this.name);
        TextView description = (TextView) holder.findView(R.id.dialog_li_description_textview);
        // An empty or null description hides the view.
        if (!TextUtils.isEmpty(this.description)) {
            description.setText(this.description);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
        ((TextView) holder.findView(R.id.dialog_contacts_li_count_textview)).setText(String.valueOf(state));
    }
}
