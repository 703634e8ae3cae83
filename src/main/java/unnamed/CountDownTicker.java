/*
 * Reports the whole seconds left until the timer's end to its listener, then, while time remains,
 * posts itself again on the timer's handler so the countdown keeps ticking.
 */
package unnamed;

public final class CountDownTicker implements Runnable {
    private CountDownTimer timer;

    CountDownTicker(CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();

        long nowSecondsSinceStartTime = (long) Math.floor(
                Math.max((now - timer.startMillis), 0) / 1000.0);
        // Rounding up means 1500 ms left reports 2 seconds, and the tick that reports 0 schedules
        // nothing further.
        long nowSecondsUntilEndTime = (long) Math.ceil(
                Math.max((timer.endMillis - now), 0) / 1000.0);

        timer.listener.onTick(nowSecondsUntilEndTime);

        if (nowSecondsUntilEndTime > 0) {
            // align the next tick with the second boundaries counted from the start time
            long nextSecondsDelay = (nowSecondsSinceStartTime + 1) * 1000 + timer.startMillis - now;

            // Example: started at 10000 ms and now 12300 ms gives 2 elapsed seconds and a 700 ms
            // delay, so the next tick lands on the 13000 ms boundary.
            timer.handler.postDelayed(this, nextSecondsDelay);
        }
    }
}
