/*
 * Timer task that resets the shared sound-playing flag in Utils to false when it runs.
 */
package unnamed;

import com.evvania.kmsshared.Utils;

import java.util.TimerTask;

public final class FlagResetTask extends TimerTask {
    private FlagResetTask() {
    }

    public FlagResetTask(UtilsRefreshTask refreshTask) {
        this();
    }

    @Override
    public final void run() {
        Utils.getSoundPlaying().getAndSet(false);
    }
}
