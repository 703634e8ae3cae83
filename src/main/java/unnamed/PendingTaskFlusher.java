package unnamed;

import android.os.PowerManager;

import com.dorrarex.kts.antitheft.AntiThiefFacade;
import com.dorrarex.kts.antitheft.AntiThiefFacade$ConnectivityListener;
import com.evvania.kmsshared.KMSLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Runs the anti-theft tasks that were parked while the network was down, once it is back, then
 * releases the wake lock held for it. The parked set is emptied first, so a task that parks
 * itself again waits for the next connection.
 */
public final class PendingTaskFlusher implements Runnable {
    private final AntiThiefFacade$ConnectivityListener listener;
    private final PowerManager.WakeLock wakeLock;

    public PendingTaskFlusher(AntiThiefFacade$ConnectivityListener listener, PowerManager.WakeLock wakeLock) {
        this.listener = listener;
        this.wakeLock = wakeLock;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        try {
            AntiThiefFacade facade = listener.facade;
            List<Runnable> pending;
            synchronized (facade) {
                Set<Runnable> tasks = AntiThiefFacade.getTasks(facade);
                if (tasks == null || tasks.isEmpty()) {
                    return;
                }
                pending = new ArrayList<>(tasks);
                tasks.clear();
            }
            for (Runnable task : pending) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    KMSLog.logException(e);
                }
            }
        } finally {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
