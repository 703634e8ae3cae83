package app.network2;

import app.issue.IssueCardHelper;
import app.support.DelegatingAdapter;

import android.content.Context;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.dorrarex.components.statistics.ksnq2.KsnQualitySender;
import com.norsavia.impl.NetworkStateNotifierBase;
import com.norsavia.settings.Settings2;

import network.NetworkStateListener;

import java.util.concurrent.TimeUnit;

/**
 * Observes network connectivity transitions and sends quality statistics
 * once the device has a viable transport.
 *
 * Statistics are only sent when more than the configured interval has passed
 * since the stored send time; a stored time lying in the future is reset to
 * the current time without sending.
 */
public final class NetworkStateHandler implements NetworkStateListener {

    /**
     * Two seconds, i.e. 2000 ms.
     */
    public static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2L);

    public final Context context;
    public final KsnQualitySender qualitySender;
    public final long sendDelayMs;
    public final NetworkStateNotifierBase notifier;
    public final DelegatingAdapter settingsHolder;
    /**
     * Minimum interval in ms between sends; the elapsed time must be strictly greater, so a gap of
     * exactly minElapsedMs does not send.
     */
    public final long minElapsedMs;
    public final IssueCardHelper scheduler;

    public NetworkStateHandler(
            Context context,
            KsnQualitySender qualitySender,
            long sendDelayMs,
            NetworkStateNotifierBase notifier,
            DelegatingAdapter settingsHolder,
            long unused,
            long minElapsedMs,
            IssueCardHelper scheduler) {
        this.context = context;
        this.qualitySender = qualitySender;
        this.sendDelayMs = sendDelayMs;
        this.notifier = notifier;
        this.settingsHolder = settingsHolder;
        this.minElapsedMs = minElapsedMs;
        this.scheduler = scheduler;
    }

    @Override
    public final void onNetworkStateChanged(
            NetworkStateNotifierInterface.NetworkState state) {

        // Only a WiFi or mobile connection counts; every other state returns without reading or
        // touching the stored time.
        boolean onLine =
                state == NetworkStateNotifierInterface.NetworkState.ConnectedWIFI
                        || state == NetworkStateNotifierInterface.NetworkState.ConnectedMobile;

        if (!onLine) {
            return;
        }

        long now = System.currentTimeMillis();
        // The delegate must be a Settings2, otherwise the cast throws ClassCastException.
        Settings2 settings = (Settings2) settingsHolder.instance;
        long pendingMarker = settings.httpMetricsSyncPendingSince;

        // Example: minElapsedMs 3600000 and a stored time 3600001 ms ago sends; 3600000 ms ago
        // does not.
        if (now - pendingMarker > minElapsedMs) {
            // Sending comes before storing the time, so if send throws, the old time stays and the
            // next connection tries again.
            qualitySender.send(sendDelayMs);
            settings = (Settings2) settingsHolder.instance;
            // changed is set only when the value really differs.
            if (settings.httpMetricsSyncPendingSince != now) {
                settings.httpMetricsSyncPendingSince = now;
                settings.changed = true;
            }
            ((Settings2) settingsHolder.instance).flush();
        } else if (now - pendingMarker < 0L) {
            // The stored time lies in the future: reset it to now
            settings = (Settings2) settingsHolder.instance;
            // Without this reset a future time would keep the difference below minElapsedMs until
            // the clock caught up, blocking every send; after it the full interval is waited from
            // now.
            if (settings.httpMetricsSyncPendingSince != now) {
                settings.httpMetricsSyncPendingSince = now;
                settings.changed = true;
            }
            ((Settings2) settingsHolder.instance).flush();
        }
    }
}
