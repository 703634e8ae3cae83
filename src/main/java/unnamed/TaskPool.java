package unnamed;

/**
 * Task pool.
 */
public final class TaskPool {
    /**
     * Eight fixed slots. A slotId outside 0..7 throws ArrayIndexOutOfBoundsException.
     */
    public TaskSlot[] slots = new TaskSlot[8];

    /**
     * Constructor.
     */
    public TaskPool() {
        for (int i = 0; i < 8; i++) {
            this.slots[i] = new TaskSlot(this);
        }
    }

    /**
     * Submit task for the specified pool slot.
     *
     * @param slotId slot ID.
     * @param task task.
     * @param flags flags.
     *
     * @return task handle.
     */
    public final synchronized TaskHandle submit(int slotId, Task task, int flags) {
        TaskHandle handle = new TaskHandle(this);
        // One task per slot. A busy slot yields -2, and the task is dropped without running.
        if (this.slots[slotId].busy) {
            handle.resultCode = -2;
        } else {
            this.slots[slotId].busy = true;
            this.slots[slotId].task = task;
            this.slots[slotId].state = 1;
            // Every accepted task gets a new thread of its own.
            handle.worker = new PoolWorker(this, slotId);
            handle.worker.start();
            handle.resultCode = 0;
        }

        return handle;
    }

    /**
     * Cancels the task in slot 1.
     *
     * @return whether slot 1 was busy.
     */
    public final synchronized boolean cancelSlot(int i) {
        boolean busy = true;
        if (!this.slots[1].busy) {
            busy = false;
        } else {
            this.slots[1].task.cancel();
        }
        return busy;
    }
}
