package wizard.ui;

/**
 * The wizard's view ids under a name that does not clash with the application's own ViewIds; the
 * fields are those of {@link ViewIds}.
 */
public abstract class WizardViewIds extends ViewIds {
    private WizardViewIds() {
    }
}
