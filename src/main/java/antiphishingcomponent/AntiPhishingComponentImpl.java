package antiphishingcomponent;

import constants.ConstantProvider;

/**
 * The anti-phishing component, built over the application and platform components it depends on.
 */
public final class AntiPhishingComponentImpl implements AntiPhishingComponent {
    public final ConstantProvider constants;
    public final Object appComponent;
    public final Object platformComponent;

    public AntiPhishingComponentImpl(ConstantProvider constants, Object appComponent, Object platformComponent) {
        this.constants = constants;
        this.appComponent = appComponent;
        this.platformComponent = platformComponent;
    }
}
