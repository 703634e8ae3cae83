/*
 * Runnable holding the list activity and activation state passed to its constructor; running it
 * leaves both untouched.
 */
package unnamed;

import com.evvania.gui.KMSBaseListActivity;

public final class ListRefreshTask implements Runnable {
    private KMSBaseListActivity listActivity;
    private ActivationState state;

    public ListRefreshTask(KMSBaseListActivity listActivity, ActivationState state) {
        this.listActivity = listActivity;
        this.state = state;
    }

    @Override
    public final void run() {

    }
}
