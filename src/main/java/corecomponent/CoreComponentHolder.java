package corecomponent;

import component.FacadeComponentImpl;
import componentprovider.FacadeComponentProvider;

/**
 * Static access to the core component of the anti-phishing screens: the facade component, built
 * on first use over the anti-phishing component.
 */
public final class CoreComponentHolder {
    private CoreComponentHolder() {
    }

    public static FacadeComponentImpl getCoreComponent() {
        return FacadeComponentProvider.provide();
    }
}
