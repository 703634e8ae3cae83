package com.dorrarex.viewmodel;

import android.os.SystemClock;

// Refreshes the elapsed time every second while a scan is running or cancelling.
public final class ScanElapsedTicker implements Runnable {
    public final BaseScanViewModel owner;


    public ScanElapsedTicker(BaseScanViewModel viewModel) {
        this.owner = viewModel;
    }


    @Override
    public final void run() {
        BaseScanViewModel viewModel = this.owner;
        // Removing pending copies first keeps a single tick queued, even if startTimer posts again
        // while one waits.
        viewModel.handler.removeCallbacks(this);
        // Measured on the uptime clock: a start at 10000 ms and a run at 13500 ms posts 3500.
        viewModel.elapsedTime.postValue(SystemClock.uptimeMillis() - viewModel.startUptime);
        StatusType statusType = (StatusType) viewModel.status.getValue();
        // Any other status stops rescheduling, and only startTimer posts again.
        if (statusType == StatusType.InProgress || statusType == StatusType.Cancelling) {
            viewModel.handler.postDelayed(this, 1000);
        }
    }
}
