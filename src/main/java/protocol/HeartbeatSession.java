package protocol;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import app.certs.ProtocolVersion;
import app.commands.SessionBeginRequest;
import app.work.LicenseIntervalWorker;

/**
 * One open session with the administration server, as the exchanges run in it see it: the client
 * that sends the requests, the id under which the server knows the session, the protocol version
 * the server speaks, whether the server asked for the task list, and the hash of the server's
 * reserve certificate that it announced (empty when none).
 */
public final class HeartbeatSession {
    public final Client client;
    /** The session id that every request of the session is addressed with. */
    public final String serverAddress;
    public final ProtocolVersion serverInfo;
    public final boolean tasksRequested;
    public final String certificateHash;
    /**
     * The request that opened the session; the command processors report their results to the
     * server through it. Null for a session opened without one.
     */
    public final SessionBeginRequest request;

    public HeartbeatSession(Client client, String serverAddress, ProtocolVersion serverInfo,
                            boolean tasksRequested, String certificateHash) {
        this.client = client;
        this.serverAddress = serverAddress;
        this.serverInfo = serverInfo;
        this.tasksRequested = tasksRequested;
        this.certificateHash = certificateHash;
        this.request = null;
    }

    /** A session opened by the request given: its id and protocol version are the request's. */
    public HeartbeatSession(Client client, SessionBeginRequest request, boolean tasksRequested,
                            String certificateHash) {
        this.client = client;
        this.serverAddress = request.sessionId;
        this.serverInfo = request.protocolVersion;
        this.tasksRequested = tasksRequested;
        this.certificateHash = certificateHash;
        this.request = request;
    }

    /** Sends the requests of a session and keeps the state of the agent that runs it. */
    public interface Client {
        /** The state of the agent in this session. */
        Object getAgentState();

        /**
         * Sends the request with its parameters in the session and reads the server's answer into
         * the response given, which it returns; null when no answer came.
         */
        LicenseIntervalWorker call(String sessionAddress, Map<String, Object> params,
                                   LicenseIntervalWorker response) throws IOException;

        /**
         * The parameters that name a license agreement in a request about it: the agreement id,
         * Base64-encoded, as binEulaGuid. The caller adds its own parameters to the map.
         */
        default Map<String, Object> createParameters(String eulaId) {
            Map<String, Object> params = new HashMap<>();
            byte[] guid = eulaId == null ? new byte[0] : eulaId.getBytes(StandardCharsets.UTF_8);
            params.put("binEulaGuid", Base64.getEncoder().encodeToString(guid));
            return params;
        }
    }
}
