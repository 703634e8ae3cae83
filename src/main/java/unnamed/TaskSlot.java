package unnamed;

/**
 * Task pool slot.
 */
public final class TaskSlot {
    /**
     * Containing pool.
     */
    private TaskPool pool;
    
	public Task task;
    public boolean busy;
    /**
     * 1 from submit until the worker finishes, 0 while idle.
     */
    public int state;

    /**
     * Constructor.
     * 
     * @param pool worker pool.
     */ 
    public TaskSlot(TaskPool pool) {
        this.pool = pool;
        this.task = null;
        this.state = 0;
        this.busy = false;
    }
}
