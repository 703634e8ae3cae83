package protocol;

import java.io.IOException;
import java.util.Map;

import app.certs.ProtocolVersion;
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

    public HeartbeatSession(Client client, String serverAddress, ProtocolVersion serverInfo,
                            boolean tasksRequested, String certificateHash) {
        this.client = client;
        this.serverAddress = serverAddress;
        this.serverInfo = serverInfo;
        this.tasksRequested = tasksRequested;
        this.certificateHash = certificateHash;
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
    }
}
