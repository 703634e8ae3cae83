/*
 * Runnable that enables the plugin registered as CallBlocker, through the blocker manager of the
 * given CallBlockerActivity.
 */
package unnamed;

import com.evvania.call.CallBlockerActivity;

public final class ShowCallBlockerTask implements Runnable {
    private CallBlockerActivity activity;

    public ShowCallBlockerTask(CallBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CallBlockerActivity.getBlockerManager(this.activity).enablePlugin("CallBlocker");
    }
}
