/*
 * Eagerly builds one InstanceHolder whose holder is a TracedHolder pointing back at it.
 */
package app.logging;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE;
    public TracedHolder holder;

    static {
        InstanceHolder instanceHolder = new InstanceHolder();
        instanceHolder.holder = new TracedHolder(instanceHolder);
        INSTANCE = instanceHolder;
    }
}
