/*
 * Binds AbstractExchangeProfileWriter to the same profile key ExchangeProfileReader reads and
 * exposes one shared instance.
 */
package unnamed;

import com.evvania.libadminkit.settings.exchange.ExchangeData;

public final class ExchangeProfileWriter extends AbstractExchangeProfileWriter {
    private static final ExchangeProfileWriter INSTANCE = new ExchangeProfileWriter();

    private ExchangeProfileWriter() {
    }

    @Override
    protected final String getProfileKey() {
        return "SamsungExchangeProfile";
    }

    public static DtoMapper<ExchangeData> getInstance() {
        return INSTANCE;
    }
}
