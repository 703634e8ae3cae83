package unnamed;

/**
 * Run by the anti-theft synchronization before each pass, to bring what the pass works on up to
 * date.
 */
public interface SyncControl {
    void prepare();
}
