/*
 * Runs one synchronization pass with the server, either directly or through a scheduler. sync
 * first calls prepare on the control object. When enabled, it fetches actions from the session,
 * wraps each one as a CommandItem, hands them to the queue and confirms them. A stop request stops
 * the anti-theft facade, and a missing network reschedules this runnable; both paths return early.
 * Every other outcome, including other errors, ends by asking the endpoint client to schedule
 * event 6.
 */
package unnamed;

import com.dorrarex.kts.antitheft.ActionInfo;
import com.dorrarex.kts.antitheft.AntiThiefFacade;
import com.dorrarex.kts.antitheft.CommandItem;
import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.QueueItem;
import com.dorrarex.kts.antitheft.RequestStopSyncException;
import com.evvania.kmsshared.KMSApplication;

public final class SyncRunnable implements Runnable {
    private final TaskScheduler scheduler;
    private final SyncSession connection;
    private final QueueItemsListener queue;
    private final SyncControl queueSyncer;
    private boolean enabled;

    public SyncRunnable(boolean enabled, SyncSession connection, CommandItemQueue queue, TaskScheduler scheduler, AntiThiefInitializer queueSyncer) {
        this.scheduler = scheduler;
        this.connection = connection;
        this.queue = queue;
        this.queueSyncer = queueSyncer;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        sync();
    }

    /**
     * Synchronized so that two callers, such as the scheduler and a direct caller, never run
     * passes on the same instance at once.
     */
    public final synchronized void sync() {
        try {
            queueSyncer.prepare();
            if (enabled) {
                ActionInfo[] actions = connection.synchronize();

                if (actions.length > 0) {
                    QueueItem[] queueItems = new QueueItem[actions.length];

                    for (int i = 0; i < actions.length; i++) {
                        queueItems[i] = new CommandItem(actions[i]);
                    }

                    queue.onItemsUpdated(queueItems);
                    // Confirmation happens only after onItemsUpdated has stored the items and
                    // scheduled the queue.
                    connection.confirmActions();
                }
            }
        } catch (RequestStopSyncException e) {
            AntiThiefFacade antiThiefFacade = KMSApplication.getAntiThiefFacade();
            if (antiThiefFacade != null) {
                antiThiefFacade.stop();
            }
            // Returning here skips the scheduleEvent call at the end.
            return;
        } catch (ConnectionProblemException e) {
            e.printStackTrace();

            if (!KMSApplication.isNetworkAvailable()) {
                // The scheduler runs this again later; the scheduleEvent call at the end is
                // skipped.
                scheduler.schedule(this);
                return;
            }
            if (e.isServiceUnderMaintenance()) {
                AntiTheftSettings settings = (AntiTheftSettings) Settings2.instance.getSection(2);
                SyncSession.defaultSyncInterval();
                AntiTheftSettings.throwPortalUnsupported();
                settings.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppContext.getEndpointClient().scheduleEvent(6);
    }
}
