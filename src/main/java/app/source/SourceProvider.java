package app.source;

/**
 * Gives the source element of a class, looked up by its class id.
 */
public interface SourceProvider {

    Object invoke(Object classId);
}
