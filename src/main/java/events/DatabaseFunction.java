package events;

/**
 * Work done on the event database inside one transaction; it gets the database and returns the
 * result of the transaction.
 */
public interface DatabaseFunction {
    Object apply(Object database);
}
