package app.select;

/**
 * A database query: its SQL text and the binding of its arguments to a prepared statement.
 */
public interface ConnectionParamsProcessorImpl {

    String getSql();

    void bindTo(ConnectionParamsProcessor statement);
}
