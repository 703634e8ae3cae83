/*
 * Binds the shared profile reading of AbstractExchangeProfileReader to the container profile key
 * and exposes one shared instance; all parsing and defaults are inherited.
 */
package unnamed;

import com.evvania.libadminkit.settings.exchange.ExchangeData;

public final class ContainerExchangeProfileReader extends AbstractExchangeProfileReader {
    private static final ContainerExchangeProfileReader INSTANCE = new ContainerExchangeProfileReader();

    public static DtoReader<ExchangeData> getInstance() {
        return INSTANCE;
    }

    private ContainerExchangeProfileReader() {
    }

    @Override
    protected final String getProfileKey() {
        return "SamsungContainerExchangeProfile";
    }
}
