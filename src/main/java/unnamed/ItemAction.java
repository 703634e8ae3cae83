/*
 * A callback run for a list item click, given the context and the adapter.
 */
package unnamed;

import android.content.Context;

public interface ItemAction {

    void execute(Context context, ItemListAdapter<?> adapter);

}
