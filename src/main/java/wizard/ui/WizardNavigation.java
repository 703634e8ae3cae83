/*
 * Getter and setter pairs for an int current-step id and next-step id.
 */
package wizard.ui;

public interface WizardNavigation {
    void setNextStep(int stepId);
    int getNextStep();
    void setCurrentStep(int stepId);
    int getCurrentStep();
}
