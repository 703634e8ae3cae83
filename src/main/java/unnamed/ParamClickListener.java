package unnamed;

/**
 * Whether the server, port and group of the administration server connection may be edited: only
 * when the user set the connection up. Also gives the server row's text.
 */
final class ParamClickListener implements Condition {
    private final AdditionalSyncSettings owner;

    ParamClickListener(final AdditionalSyncSettings owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isMet() {
        return AppContext.getInstallerIni().state.isUserDefined();
    }

    /**
     * The server address as edited on the enter-data screen: the host alone, or "host / virtual
     * server" when a virtual server is set; null when there is no host.
     */
    static String eulaIndexLoaded(final String server, final String virtualServer) {
        if (server == null) {
            return null;
        }
        if (virtualServer == null || virtualServer.trim().isEmpty()) {
            return server;
        }
        return server + " / " + virtualServer;
    }
}
