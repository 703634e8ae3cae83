/*
 * Binds AbstractExchangeProfileReader to the non-container profile key and exposes one shared
 * instance; all parsing and defaults are inherited.
 */
package unnamed;

import com.evvania.libadminkit.settings.exchange.ExchangeData;

public final class ExchangeProfileReader extends AbstractExchangeProfileReader {
    private static final ExchangeProfileReader INSTANCE = new ExchangeProfileReader();

    public static DtoReader<ExchangeData> getInstance() {
        return INSTANCE;
    }

    private ExchangeProfileReader() {
    }

    @Override
    protected final String getProfileKey() {
        return "SamsungExchangeProfile";
    }
}
