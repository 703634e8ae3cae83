package countdown;

import android.os.Handler;
import android.os.Looper;

import app.customization.SignedConfigHolder;
import app.fenvoro.DispatchTask;

import java.util.Date;

/**
 * One run of a countdown view: the start and end of the countdown and the tick task that the
 * main thread's handler runs once a second until the end is reached.
 */
public final class CountDownTimerTask {
    public final long startMillis;
    public final long endMillis;
    /** The end, as the view reads it to show the first value at once. */
    public final long endTimeMillis;
    /** Holds the view that shows the count. */
    public final SignedConfigHolder viewHolder;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchTask task;

    public CountDownTimerTask(Date start, Date end, SignedConfigHolder viewHolder) {
        this.startMillis = start.getTime();
        this.endMillis = end.getTime();
        this.endTimeMillis = this.endMillis;
        this.viewHolder = viewHolder;
        this.task = new DispatchTask(this, 15);
    }
}
