package app.session;

/**
 * Creates a new query over the stored session data.
 */
public interface QueryFactory {

    Query create();
}
