package app.list;

/**
 * Writes the items of a list one after the other; index is the item's place in the list.
 */
public interface ItemAppender {
    void appendItem(ListItem item, int index);
}
