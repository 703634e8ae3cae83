package app.select;

/**
 * A database query: its SQL text and the binding of its arguments to a prepared statement.
 */
public interface SqlQuery {

    String getSql();

    void bindTo(QueryStatement statement);
}
