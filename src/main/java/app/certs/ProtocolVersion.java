package app.certs;

/**
 * A number with the kind of value it stands for: a server protocol version, a selected position
 * (-1 for none), an option bit set or a status code.
 */
public final class ProtocolVersion implements com.dorrarex.components.nanohttpd.IStatus {
    /** The current value; a selection changes it. */
    public int value;
    /** The value this was created with. */
    public final int version;
    public final int kind;

    public ProtocolVersion(int value, int kind) {
        this.value = value;
        this.version = value;
        this.kind = kind;
    }

    public ProtocolVersion(int value, boolean flag) {
        this(value, flag ? 1 : 0);
    }

    /** As an HTTP status (kind 15): the code. */
    @Override
    public int getRequestStatus() {
        return value;
    }

    /** As an HTTP status (kind 15): a status without a known reason phrase. */
    @Override
    public String getDescription() {
        return "Status " + value;
    }
}
