/*
 * Pairs an argument Bundle with a listener, the same two inputs AppActionDialogFragment.show
 * takes.
 */
package unnamed;

import android.os.Bundle;

public final class DialogParams {
    public final Bundle args = new Bundle();
    public AppActionListener listener;
}
