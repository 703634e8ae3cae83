package injection;

import app.core3.ApplicationComponent;
import app.providers.ProviderFactory;

/**
 * What a wizard step takes its dependencies from: the application component and the factory of
 * the step's view helpers.
 */
public final class StepInjector {
    public final ApplicationComponent component;
    public final ProviderFactory factory;

    public StepInjector(ApplicationComponent component, ProviderFactory factory) {
        this.component = component;
        this.factory = factory;
    }
}
