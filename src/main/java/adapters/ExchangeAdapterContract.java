package adapters;

/**
 * The Exchange mail account service that the Exchange plugin configures.
 */
public interface ExchangeAdapterContract {
}
