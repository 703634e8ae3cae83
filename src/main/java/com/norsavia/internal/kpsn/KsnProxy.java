package com.norsavia.internal.kpsn;

/**
 * A KSN proxy (the administration server's KSN proxy or a private KSN), with its ports, its
 * private KSN settings and the certificates its answers are checked against.
 */
public class KsnProxy {
    public String address;
    public int tcpPort;
    public int udpPort;
    public byte[] kpsnSettings;
    public byte[] kpsnWithDiscovery;
    public KscCert[] certsArray;
}
