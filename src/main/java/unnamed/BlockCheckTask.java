/*
 * Timer task that cancels the scan notification and then clears the shared notifying flag.
 */
package unnamed;

import android.content.Context;

import com.evvania.kmsshared.Utils;

import java.util.TimerTask;

public final class BlockCheckTask extends TimerTask {
    private Context context;

    public BlockCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Utils.cancelScanNotification(context);
        // The returned previous value is ignored, so this acts as a plain set to false.
        Utils.getNotifying().getAndSet(false);
    }
}
