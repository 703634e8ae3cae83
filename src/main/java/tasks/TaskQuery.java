package tasks;

/**
 * Which tasks to ask the administration server for: the kind of the request and the product name
 * and version the tasks are for (empty: any product).
 */
public final class TaskQuery {
    public final int type;
    public final String productName;
    public final String productVersion;

    public TaskQuery(int type, String productName, String productVersion) {
        this.type = type;
        this.productName = productName;
        this.productVersion = productVersion;
    }
}
