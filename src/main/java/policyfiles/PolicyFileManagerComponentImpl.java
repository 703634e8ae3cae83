package policyfiles;

import app.core3.ApplicationComponent;

/**
 * The policy file manager component, built over the application component whose dependencies it
 * uses.
 */
public final class PolicyFileManagerComponentImpl implements PolicyFileManagerComponent {
    public final ApplicationComponent appComponent;

    public PolicyFileManagerComponentImpl(ApplicationComponent appComponent) {
        this.appComponent = appComponent;
    }
}
