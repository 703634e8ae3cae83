package app.hooks;

/**
 * Supplies the object a service needs when it starts, such as its executor.
 */
public interface ServiceHook {
    Object provide();
}
