package adapters;

import com.fenvevel.samsung.kssshared.KSSSubsystemFactory;

/**
 * The Exchange mail account service that the Exchange plugin configures.
 */
public interface ExchangeAdapterContract {

    /** The client of the device's Exchange accounts; it exists once the subsystem has started. */
    ExchangeClient getClient() throws KSSSubsystemFactory.NotInitializedException;

    interface ExchangeClient {
        /** Reads the configured accounts again and applies their settings. */
        void refresh();
    }
}
