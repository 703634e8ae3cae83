/*
 * Stateless singleton event marking the start of activation; equals accepts any instance of the
 * class and hashCode returns a fixed constant, so all instances compare and hash alike.
 */
package app.license;

public final class ActivationStartEvent implements LicenseEvent {
    public static final ActivationStartEvent INSTANCE = new ActivationStartEvent();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ActivationStartEvent) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return -928655799;
    }

    public final String toString() {
        return "ActivationStartEvent";
    }
}
