/*
 * Builds SCEP request messages. The first two constructors set the message type from the kind of
 * payload given, and the third takes any type and data.
 */
package app.zenvero.transaction;

import org.eltarix.transaction.MessageType;
import org.eltarix.transaction.TransactionId;

import scep.transaction.Nonce;

public final class RequestMessage extends PkiMessage {
    /**
     * A GET_CERT_INITIAL request carries a TransactionHandler as its data.
     */
    public RequestMessage(
            TransactionId transId, Nonce senderNonce, handlers.TransactionHandler transactionHandler) {
        super(
                transId,
                MessageType.GET_CERT_INITIAL,
                senderNonce,
                transactionHandler);
    }

    /**
     * A PKCS_REQ request carries the PKCS#10 certification request.
     */
    public RequestMessage(
            TransactionId transId,
            Nonce senderNonce,
            org.bouncycastle.pkcs.PKCS10CertificationRequest transactionSettings) {
        super(
                transId,
                MessageType.PKCS_REQ,
                senderNonce,
                transactionSettings);
    }

    /**
     * The type and data are not checked against each other here.
     */
    public RequestMessage(
            TransactionId transId,
            MessageType messageType,
            Nonce senderNonce,
            Object messageData) {
        super(transId, messageType, senderNonce, messageData);
    }
}
