package com.norsavia.remoting;

/**
 * Where the engine's servers and helper binaries are found.
 */
public interface AddressResolver {

    String getDumpWriterPath();

    String getLaunchIntent();

    /**
     * @param serverId one of the server ids of {@link SocketAddressResolver}
     */
    String getServerSocketAddress(int serverId);

    String getWatchdogDirPath();

    String getWatchdogReadyIntent();
}
