package date;

import app.dependency.ProviderFactory;
import app.time.SystemDateProvider;

/**
 * Supplies the device clock as the date provider of the components.
 */
public final class DateProviderFactory implements ProviderFactory {
    public static final DateProviderFactory INSTANCE = new DateProviderFactory();

    private DateProviderFactory() {
    }

    @Override
    public Object get() {
        return new SystemDateProvider();
    }
}
