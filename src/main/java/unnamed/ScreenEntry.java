/*
 * One wizard screen: its id, whether it counts toward progress, an order value, and the condition
 * that decides whether it shows.
 */
package unnamed;

public final class ScreenEntry {
    Condition2 condition;
    boolean counted;
    public final int screenId;
    public int order;

    public ScreenEntry(int screenId, boolean counted, int order, Condition2 condition) {
        this.screenId = screenId;
        this.counted = counted;
        this.order = order;
        this.condition = condition;
    }
}
