/*
 * Holds the countdown's start and end in epoch milliseconds, its listener and a handler; posting
 * the ticker on the handler starts the ticks.
 */
package unnamed;

import android.os.Handler;

import java.util.Date;

public final class CountDownTimer {
    final TickListener listener;
    final long startMillis;
    final long endMillis;
    /**
     * Bound to the looper of the thread that constructs the timer, so that thread must have a
     * looper.
     */
    public final Handler handler = new Handler();
    public final CountDownTicker ticker = new CountDownTicker(this);

    public CountDownTimer(Date start, Date end, CountDownTextUpdater listener) {
        startMillis = start.getTime();
        endMillis = end.getTime();
        this.listener = listener;
    }
}
