package com.norsavia.internal.kpsn;

/**
 * A certificate key of a private KSN (KPSN) proxy.
 */
public class KscCert {
    public int createTime;
    public byte[] keyBody;
    public int keyId;
    public int keyType;
    public int ttl;
}
