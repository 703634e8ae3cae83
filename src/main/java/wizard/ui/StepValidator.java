/*
 * One boolean query that implementers answer to report validity.
 */
package wizard.ui;

public interface StepValidator {
    boolean isValid();
}
