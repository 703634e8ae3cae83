/*
 * Base for license tasks: subclasses implement execute, and setCallback replaces the callback they
 * report to.
 */
package unnamed;

public abstract class BaseLicenseTask {
    public static final int[] PRODUCT_ID = {1543};
    public ActivationCallback callback;

    public abstract void execute();

    public final void setCallback(ActivationCallback activationCallback) {
        this.callback = activationCallback;
    }
}
