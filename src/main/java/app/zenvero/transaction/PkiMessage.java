package app.zenvero.transaction;

import java.util.Objects;

import org.eltarix.transaction.MessageType;
import org.eltarix.transaction.TransactionId;

import scep.transaction.Nonce;

/**
 * SCEP PKI message made of a transaction ID, a message type, a sender nonce
 * and the message data. Equality ignores the message data.
 */
public abstract class PkiMessage {

    public final MessageType messageType;
    public final Object messageData;
    public final TransactionId transactionId;
    public final Nonce senderNonce;

    /**
     * Construct a PKI message using the specified components.
     *
     * @param transactionId the transaction ID.
     * @param messageType   the message type.
     * @param senderNonce   the sender nonce.
     * @param messageData   the message data.
     */
    public PkiMessage(
            TransactionId transactionId,
            MessageType messageType,
            Nonce senderNonce,
            Object messageData) {
        this.transactionId = transactionId;
        this.messageType = messageType;
        this.senderNonce = senderNonce;
        this.messageData = messageData;
    }

    /**
     * Returns the data unchecked. CertRepMessage narrows this and throws unless its status is
     * SUCCESS.
     */
    public Object getData() {
        return messageData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes. A CertRepMessage never equals a RequestMessage, even with the
        // same ID, type and nonce.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PkiMessage that = (PkiMessage)obj;
        // Two PKCS_REQ messages with the same transaction ID and sender nonce are equal even when
        // their enrollment settings differ.
        return Objects.equals(
                transactionId,
                that.transactionId)
               && messageType == that.messageType
               && Objects.equals(
                senderNonce,
                that.senderNonce);
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields equals compares, so equal messages share a hash code.
        return Objects.hash(transactionId, messageType, senderNonce);
    }

    @Override
    public final String toString() {
        // messageData is printed through its own toString, and "null" when it is absent.
        return "PkiMessage{transId="
               + transactionId + ", messageType="
               + messageType + ", senderNonce="
               + senderNonce + ", messageData="
               + messageData + '}';
    }
}
