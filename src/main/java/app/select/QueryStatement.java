package app.select;

/**
 * A prepared statement that query arguments are bound to.
 */
public interface QueryStatement {
}
