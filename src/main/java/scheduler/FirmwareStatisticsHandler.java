package scheduler;

import com.norsavia.internal.cloudrequests.CloudStatisticType;

import java.util.concurrent.atomic.AtomicBoolean;

import app.cloudstats.CloudStatisticHandler;
import app.firmware.WorkerThread;

/**
 * Starts sending the firmware statistic once the cloud allows it. The sender thread is started at
 * most once per handler.
 */
public final class FirmwareStatisticsHandler implements CloudStatisticHandler {
    private final AtomicBoolean started = new AtomicBoolean(false);
    private volatile boolean enabled;

    @Override
    public void onStart() {
        if (this.enabled) {
            startSender();
        }
    }

    @Override
    public void setEnabled(CloudStatisticType statisticType, boolean enabled) {
        if (statisticType != CloudStatisticType.FIRMWARE) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            startSender();
        }
    }

    private void startSender() {
        if (this.started.compareAndSet(false, true)) {
            new WorkerThread().start();
        }
    }
}
