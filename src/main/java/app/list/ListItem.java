package app.list;

/**
 * An item of a list that is written out one item at a time.
 */
public interface ListItem {
}
