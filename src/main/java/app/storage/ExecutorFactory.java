package app.storage;

/**
 * Creates an executor when first needed.
 */
public interface ExecutorFactory {

    Object createExecutor();
}
