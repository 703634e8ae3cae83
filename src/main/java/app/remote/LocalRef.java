/*
 * Table key with an empty release, standing for instances exported to the peer.
 */
package app.remote;

public final class LocalRef implements RemoteObject {
    @Override
    public final void release() {
    }
}
