package app.fields;

import android.view.View;

/**
 * A section whose content is shown or hidden by clicking its header.
 */
public final class CollapsibleView {
    public final View content;
    public boolean expanded;

    public CollapsibleView(View content, boolean expanded) {
        this.content = content;
        this.expanded = expanded;
        content.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public void toggle() {
        expanded = !expanded;
        content.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
