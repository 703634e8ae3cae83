package unnamed;

import java.net.InetSocketAddress;

/**
 * A TCP connection of the device as /proc/net/tcp (type 0) or /proc/net/tcp6 (type 1) lists it:
 * its local and remote ends and the uid of the app that owns it.
 */
public final class BlockedConnection {
    public final InetSocketAddress localAddress;
    public final InetSocketAddress remoteAddress;
    public int uid;
    /** 0 for an IPv4 connection, 1 for an IPv6 one. */
    public final int connectionType;

    public BlockedConnection(final InetSocketAddress localAddress, final InetSocketAddress remoteAddress,
            final int uid, final int connectionType) {
        this.localAddress = localAddress;
        this.remoteAddress = remoteAddress;
        this.uid = uid;
        this.connectionType = connectionType;
    }

    @Override
    public String toString() {
        return "BlockedConnection{local=" + localAddress + ", remote=" + remoteAddress + ", uid=" + uid
                + ", type=" + connectionType + '}';
    }
}
