package unnamed;

/**
 * Task handle.
 */
public final class TaskHandle {
    /**
     * Containing pool.
     */
    private TaskPool pool;
    
    public PoolWorker worker;
    /**
     * 0 when accepted, -2 when the slot was busy. The worker stays null on rejection.
     */
    public int resultCode;

    /**
     * Constructor.
     *
     * @param pool containing pool.
     */
    public TaskHandle(TaskPool pool) {
        this.pool = pool;
    }
}
