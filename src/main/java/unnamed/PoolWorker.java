package unnamed;

import com.evvania.kmsshared.KMSLog;

/**
 * Pool worker thread.
 */
public final class PoolWorker extends Thread {
    /**
     * Containing pool.
     */
    private TaskPool pool;
    
    /**
     * Slot ID.
     */
    private int slotIndex;

    /**
     * Constructor.
     *
     * @param pool containing pool.
     * @param idx slot ID.
     */
    public PoolWorker(TaskPool pool, int idx) {
        this.pool = pool;
        this.slotIndex = idx;
    }

    /**
     * Thread run.
     */
    @Override
    public final void run() {
        // Throwables are logged and the task is cancelled, so the slot is always freed below.
        try {
            pool.slots[this.slotIndex].task.execute();
        } catch (Throwable e) {
            KMSLog.logException(e);
            pool.slots[this.slotIndex].task.cancel();
        }

        // The task reference is cleared only while the state is still 1.
        if (pool.slots[this.slotIndex].state == 1) {
            pool.slots[this.slotIndex].task = null;
        }

        this.pool.slots[this.slotIndex].state = 0;
        // Busy is cleared last, so the slot cannot be reused before its state is reset.
        this.pool.slots[this.slotIndex].busy = false;
    }
}
