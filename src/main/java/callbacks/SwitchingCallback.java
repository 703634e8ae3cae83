package callbacks;

/**
 * A choice among the real-time protection's ways of handling a detected object, selected by its
 * kind; the default policy of the protection is kind 3.
 */
public final class SwitchingCallback {
    public final int kind;

    public SwitchingCallback(int kind) {
        this.kind = kind;
    }
}
