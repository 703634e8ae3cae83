package app.updater2;

/**
 * Gives the updater the connection settings for reaching update sources.
 */
public interface ConnectionParamsProcessor {
}
