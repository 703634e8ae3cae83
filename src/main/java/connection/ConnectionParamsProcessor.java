package connection;

/**
 * Marks a class that takes part in handling the administration server's connection parameters.
 */
public interface ConnectionParamsProcessor {
}
