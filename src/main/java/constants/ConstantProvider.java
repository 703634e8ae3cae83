package constants;

import app.dependency.ProviderFactory;

/**
 * Supplies one fixed value to the component it is given to.
 */
public final class ConstantProvider implements ProviderFactory {
    public final Object value;

    public ConstantProvider(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
