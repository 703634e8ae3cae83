package app.storage;

/**
 * Creates a scheduled executor when first needed.
 */
public interface ExecutorProvider {

    Object createScheduledExecutor();
}
