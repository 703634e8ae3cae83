package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A list entry that builds and recycles its own row view and supplies its click actions.
 */
public interface ViewItem {

    /**
     * @return view to display.
     */
    View createView(Context context);

    /**
     * Return view to display.
     * @param view previous view
     * @return view to display
     */
    View updateView(Context context, View view);

    /**
     * Null means the click does nothing; the listeners check for it.
     */
    ItemAction getClickAction();

    ItemAction getLongClickAction();

}
