/*
 * Runnable that reinitializes the Utils sound state for its context while holding the Utils class
 * lock, so it cannot overlap other code synchronized on Utils.class.
 */
package unnamed;

import android.content.Context;

import com.evvania.kmsshared.Utils;

public final class UtilsRefreshTask implements Runnable {
    private Context context;

    public UtilsRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        synchronized (Utils.class) {
            Utils.initSound(context);
        }
    }
}
