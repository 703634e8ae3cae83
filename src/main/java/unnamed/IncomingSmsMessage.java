package unnamed;

/**
 * An incoming SMS message read from the PDUs of an SMS broadcast: the sender and the text of all
 * its parts. It is valid once both were read.
 */
public abstract class IncomingSmsMessage {
    protected String sender;
    protected String text;

    /** Reads the message from the broadcast's PDUs; null or empty PDUs leave it invalid. */
    public abstract void parse(Object[] pdus);

    public final boolean isValid() {
        return sender != null && text != null;
    }

    public final String getSender() {
        return sender;
    }

    public final String getText() {
        return text;
    }
}
