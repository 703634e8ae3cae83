package wizard.ui;

/**
 * An activity that hosts the wizard's steps. Step screens reach the running wizard through the
 * activity they are attached to.
 */
public interface WizardHost {
}
