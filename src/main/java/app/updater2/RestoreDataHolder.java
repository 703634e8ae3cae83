package app.updater2;

import app.remote.PendingRequest;
import app.remote.RemoteHost;
import java.io.Serializable;

/**
 * Restore data: kind 1 holds the opaque restore data that the administration server sent with a
 * policy (Base64 text), kind 0 the folder of the anti-virus bases whose leftover restore files the
 * native updater checks.
 */
public final class RestoreDataHolder implements ClassFilter, Serializable {
    private static final long serialVersionUID = 1L;

    /** Asks the native updater whether the bases in the folder are whole. */
    static final int OPCODE_CHECK_INTEGRITY = 2;

    public final String data;
    public final int kind;

    public RestoreDataHolder(String data, int kind) {
        this.data = data;
        this.kind = kind;
    }

    /**
     * Sends the bases folder and reads the answer: a flag that a result follows, then whether the
     * bases are whole. No answer counts as not whole.
     */
    @Override
    public boolean matches(RemoteHost remoteHost, PendingRequest call) {
        call.writeInt(OPCODE_CHECK_INTEGRITY);
        call.writeString(data);
        ByteBufferHandler reply = call.awaitReply(null);
        return reply != null && reply.hasPayload() && reply.hasNonZeroInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RestoreDataHolder)) {
            return false;
        }
        RestoreDataHolder other = (RestoreDataHolder) o;
        return kind == other.kind && (data == null ? other.data == null : data.equals(other.data));
    }

    @Override
    public int hashCode() {
        return 31 * kind + (data == null ? 0 : data.hashCode());
    }
}
