package status;

/**
 * The connection details of the administration server as the device status reports them: server
 * host, the device's group, port, and the virtual server.
 */
public final class EndpointInfo {
    public Object server;
    public Object group;
    public Integer port;
    public Object virtualServer;

    public EndpointInfo(String server, String group, Integer port, String virtualServer) {
        this.server = server;
        this.group = group;
        this.port = port;
        this.virtualServer = virtualServer;
    }
}
