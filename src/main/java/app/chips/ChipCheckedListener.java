package app.chips;

/**
 * Told when a chip of a group is checked or unchecked; it passes the change to the group's
 * tracker of checked chips.
 */
public class ChipCheckedListener {
    public final Object tracker;

    public ChipCheckedListener(Object tracker) {
        this.tracker = tracker;
    }
}
