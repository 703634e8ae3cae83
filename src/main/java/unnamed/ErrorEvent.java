/*
 * Carries the integer code that ActivationCallbackImpl posts when activation fails.
 */
package unnamed;

public final class ErrorEvent {
    public int errorCode;

    public ErrorEvent(int i) {
        this.errorCode = i;
    }
}
