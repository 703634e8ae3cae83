/*
 * Shared timer and status for scan screens. startTimer records the uptime, zeroes elapsedTime,
 * posts ScanElapsedTicker to the main looper and sets InProgress, and the ticker then refreshes
 * elapsedTime each second.
 */
package com.dorrarex.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

public abstract class BaseScanViewModel {
    public final MutableLiveData elapsedTime = new MutableLiveData();
    public Handler handler;
    public final MutableLiveData status = new MutableLiveData(StatusType.Idle);
    public long startUptime;
    public final ScanElapsedTicker tickRunnable = new ScanElapsedTicker(this);

    public final void startTimer() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.startUptime = SystemClock.uptimeMillis();
        // setValue must run on the main thread, so startTimer has to be called there.
        this.elapsedTime.setValue(0L);
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.post(this.tickRunnable);
        }
        this.status.setValue(StatusType.InProgress);
    }


    /**
     * Idle, Finished and Cancelled are terminal; Starting, InProgress and Cancelling are not.
     */
    public static boolean isTerminal(StatusType statusType) {
        return statusType == StatusType.Idle || statusType == StatusType.Finished || statusType == StatusType.Cancelled;
    }
}
