/*
 * Builds one outgoing call to an object on the peer, writing its body with the inherited writer
 * and keeping a header with the call id and object id. The call goes out either through send,
 * which registers nothing for a reply, or through awaitReply, which registers it with the session
 * under its call id. awaitReply then blocks until completeCall or completeCallFlagged stores the
 * reply through setReply, or until the session is released, and returns the reply wrapped in a
 * reader.
 */
package app.remote;

import app.antivirus3.PipeCopier;
import app.messaging.NotificationHelper;
import app.updater2.ByteBufferHandler;
import app.monitor.MonitorHandle;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import protocol.MessageHeader;

public final class PendingRequest extends NotificationHelper {
    public final MonitorHandle remote;
    public volatile int callId;
    public volatile boolean ready;
    public final RpcSession session;
    public final MessageHeader header;
    public volatile ByteBuffer replyBuffer;

    public PendingRequest(RpcSession session, ObjectId objectId, MonitorHandle remote, int callId) {
        super(session);
        this.session = session;
        this.remote = remote;
        this.callId = callId;
        this.header = new MessageHeader(callId, objectId.number, objectId.local);
    }

    /**
     * Writes the number of the remote method to call. It is the first value of the request body,
     * an int tagged like every other value, ahead of the call's arguments.
     */
    public final void setOpcode(int opcode) {
        writeInt(opcode);
    }

    public final synchronized void send() {
        // Call id 0 is never handed out by allocateCallId, and send never registers the request in
        // pendingCalls.
        this.callId = 0;
        MessageHeader hdr = this.header;
        hdr.callId = 0;
        MonitorHandle remote = this.remote;
        this.source = hdr;
        remote.send(this.serializeHeader());
    }

    // Stores the reply behind a 12-byte prefix: 0, 4 and the inverted ready flag
    public final void setReply(ByteBuffer data) {
        // Copies bytes 0 to limit of the backing array, whatever the position, so data must be
        // array-backed; a 30-byte reply gives a 42-byte buffer.
        int len = data.limit();
        ByteBuffer buf = ByteBuffer.allocate(len + 12);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // ready is false for a plain reply, giving 1, and true after completeCallFlagged, giving
        // 0.
        int ready = !this.ready ? 1 : 0;
        buf.putInt(0);
        buf.putInt(4);
        buf.putInt(ready);
        buf.put(data.array(), 0, len);
        ((Buffer) buf).rewind();
        this.replyBuffer = buf;
    }

    public final synchronized ByteBufferHandler awaitReply(PipeCopier pipe) {
        ByteBufferHandler result;
        this.source = this.header;
        ByteBuffer data = this.serializeHeader();
        // sendAndWait waits until replyBuffer is non-null, so a buffer left from an earlier reply
        // is cleared first, or the wait would end at once.
        this.replyBuffer = null;
        this.ready = false;
        this.session.sendAndWait(this, data, pipe);
        // Still null when the session was released before a reply arrived.
        if (this.replyBuffer != null) {
            ByteBuffer buf = this.replyBuffer;
            result = new ByteBufferHandler(22, false);
            result.target = buf;
        } else {
            result = null;
        }
        return result;
    }
}
