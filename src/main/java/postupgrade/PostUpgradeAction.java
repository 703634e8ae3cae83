package postupgrade;

/**
 * Work that runs once after the application has been upgraded in place.
 */
public interface PostUpgradeAction {
    void perform();
}
