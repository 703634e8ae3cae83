package unnamed;

/**
 * A change to the shield view held back while an animation runs, applied once it ends.
 */
public interface ShieldAction {
    void execute();
}
