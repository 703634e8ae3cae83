package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.evvania.R;

/**
 * Header row that never acts on click or long click. Its data is a string resource id.
 */
final class GroupTitleItem extends CheckableItem {

    @Override
    protected final CharSequence getText(Object data, Context context) {
        return context.getString((Integer) data);
    }

    @Override
    protected final String keyOf(Object data) {
        // The key is the resource id as text, so headers with the same title share a key.
        return String.valueOf(data);
    }

    @Override
    protected final void bind(Object data, Context context, ViewHolder holder) {
        TextView titleView = (TextView) holder.findView(R.id.li_setting_group_title_textview);
        // Shows the text already resolved by getText instead of resolving the id again.
        titleView.setText(this.text);
    }

    @Override
    public final ItemAction getClickAction() {
        return null;
    }

    @Override
    public final ItemAction getLongClickAction() {
        return null;
    }

    GroupTitleItem(Integer titleResId) {
        super("setting_group_title", titleResId, R.layout.kis_li_setting_group_title, false);
    }
}
