package protocol;

/**
 * The header in front of each message of the remote-object protocol, written as six ints: the
 * protocol version, the message type (0 a request, 1 a result, 2 an error), the number of the
 * target object and whether that object is local to the receiver, the call id that pairs a result
 * with its request, and the length of the body that follows the header.
 */
public final class MessageHeader {
    public static final int PROTOCOL_VERSION = 1;
    public static final int TYPE_REQUEST = 0;

    public int version;
    public int type;
    public int objectNumber;
    public boolean objectLocal;
    public int callId;
    public int bodyLength;

    /** All fields zero, to be filled from a received header. */
    public MessageHeader() {
    }

    /** The header of a request to the object, under the given call id. */
    public MessageHeader(int callId, int objectNumber, boolean objectLocal) {
        this.version = PROTOCOL_VERSION;
        this.type = TYPE_REQUEST;
        this.objectNumber = objectNumber;
        this.objectLocal = objectLocal;
        this.callId = callId;
    }
}
