package support;

/**
 * A marker object of the crash report code; {@link #kind} tells the markers apart.
 */
public final class AccessibilityIntents {
    public final int kind;

    public AccessibilityIntents(int kind) {
        this.kind = kind;
    }
}
