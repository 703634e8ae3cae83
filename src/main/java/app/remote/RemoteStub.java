/*
 * Handle to a remote object in one of two modes. A mode 0 stub, made by RemoteHost.createStub,
 * holds the host in session, and releasing it, also from the finalizer, drops its entries from the
 * host's tables. A mode 1 stub is a proxy for an object on the peer: it holds an RpcSession,
 * builds calls to that object with createCall, and on release sends the peer a message with opcode
 * 1 and itself.
 */
package app.remote;

import app.bridge.CompositeCallback;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteStub implements RemoteObject {
    /**
     * Holds a RemoteHost in mode 0 and an RpcSession in mode 1; the casts below rely on this, so
     * createCall only works in mode 1.
     */
    public Object session;
    public ObjectId objectId;
    // 0: object registered with the host; 1: proxy for an instance created by the remote side
    public final int mode;

    public RemoteStub() {
        mode = 0;
    }

    public RemoteStub(RpcSession session, ObjectId objectId) {
        this.mode = 1;
        this.session = session;
        this.objectId = objectId;
    }

    public PendingRequest createCall() {
        RpcSession session = (RpcSession) this.session;
        int callId = session.allocateCallId();
        return new PendingRequest(session, this.objectId, session.address, callId);
    }

    @Override
    public void finalize() throws Throwable {
        switch (mode) {
            case 0:
                try {
                    release();
                } finally {
                    super.finalize();
                }
                break;
            default:
                super.finalize();
                break;
        }
    }

    @Override
    public final void release() {
        switch (mode) {
            case 0:
                // The fields are cleared below, so a second release finds objectId null and does
                // nothing.
                if (this.objectId != null) {
                    ((ConcurrentHashMap) ((RemoteHost) this.session).remoteTable.first).remove(this.objectId);
                    CompositeCallback localTable = ((RemoteHost) this.session).localTable;
                    synchronized (localTable) {
                        ((HashMap) localTable.target).remove(this);
                    }
                    this.objectId = null;
                    this.session = null;
                }
                break;
            default:
                // Addressed to the root id (0, not local); mode 1 fields are never cleared, so
                // each release sends another message.
                ObjectId objId = new ObjectId(0, false);
                RpcSession session = (RpcSession) this.session;
                int callId = session.allocateCallId();
                PendingRequest request = new PendingRequest(session, objId, session.address, callId);
                request.writeInt(1);
                request.writeObject(this);
                request.send();
                break;
        }
    }
}
