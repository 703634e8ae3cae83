package deeplink;

import com.evvania.endpoint.ConnectionParamsProcessor;

/**
 * Takes the administration server's connection parameters from an invitation link that the user
 * enters in place of the server address.
 */
public final class InvitationCodeFromDeepLinkLocalUseCase {
    private final ConnectionParamsProcessor connectionParamsProcessor;

    public InvitationCodeFromDeepLinkLocalUseCase(ConnectionParamsProcessor connectionParamsProcessor) {
        this.connectionParamsProcessor = connectionParamsProcessor;
    }

    /**
     * Applies the connection string that the text carries. False when the text carries none, as
     * a plain server address does, or when it can't be applied.
     */
    public boolean handleDeepLink(String text) {
        return this.connectionParamsProcessor.initFromReferrer(text);
    }
}
