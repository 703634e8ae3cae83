package status;

/**
 * The connection details of the administration server as the device status reports them: user
 * name, server host and port, and the hash of the server certificate.
 */
public final class EndpointInfo {
    public Object userName;
    public Object host;
    public Integer port;
    public Object certificateHash;

    public EndpointInfo(String userName, String host, Integer port, String certificateHash) {
        this.userName = userName;
        this.host = host;
        this.port = port;
        this.certificateHash = certificateHash;
    }
}
