package app.issue;

/**
 * Marks an issue card helper that parses a connection string; such a helper reports itself as
 * special.
 */
public interface ConnectionStringParser {
}
