package common;

/**
 * Connection parameters carried by an install-referrer connection string: the administration
 * server, the device's group and e-mail, a one-time password, the virtual server, the hosted
 * discovery workspace and the EULAs to accept. Fields the string does not carry stay null.
 */
public final class ConnectionParamsData {
    public String address;
    public String port;
    public String group;
    public String otp;
    public String vsrv;
    public String workspaceId;
    public String email;
    public byte[] eulas;
}
