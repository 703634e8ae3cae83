package app.commands;

import java.io.IOException;
import java.util.Map;

/**
 * An open session with the administration server: its id and the client that sends requests in
 * it.
 */
public final class AdminSession {
    /** Id of the session, sent with every request made in it. */
    public final String serverUrl;
    public final SoapClient soapClient;

    public AdminSession(String serverUrl, SoapClient soapClient) {
        this.serverUrl = serverUrl;
        this.soapClient = soapClient;
    }

    /**
     * Sends one request with its parameters and reads the server's answer into the response
     * command given.
     */
    public interface SoapClient {
        Object call(String sessionId, Map<String, String> params, Object response) throws IOException;
    }
}
