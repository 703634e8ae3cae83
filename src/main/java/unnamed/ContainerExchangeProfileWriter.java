/*
 * Binds AbstractExchangeProfileWriter to the container profile key, the same key
 * ContainerExchangeProfileReader reads, and exposes one shared instance.
 */
package unnamed;

import com.evvania.libadminkit.settings.exchange.ExchangeData;

public final class ContainerExchangeProfileWriter extends AbstractExchangeProfileWriter {
    private static final ContainerExchangeProfileWriter INSTANCE = new ContainerExchangeProfileWriter();

    private ContainerExchangeProfileWriter() {
    }

    @Override
    protected final String getProfileKey() {
        return "SamsungContainerExchangeProfile";
    }

    public static DtoMapper<ExchangeData> getInstance() {
        return INSTANCE;
    }
}
