/*
 * Represents a CERT_REP reply whose status is fixed by the constructor used: the signed-data one
 * gives SUCCESS, the nonce-only one gives PENDING and the fail-info one gives FAILURE. The
 * recipient nonce is kept beside the inherited sender nonce.
 */
package app.zenvero.transaction;

import org.bouncycastle.cms.CMSSignedData;
import org.eltarix.transaction.FailInfo;
import org.eltarix.transaction.MessageType;
import org.eltarix.transaction.PkiStatus;
import org.eltarix.transaction.TransactionId;

import scep.transaction.Nonce;

/**
 * CERT_REP message. On success it carries the signed data, on failure the
 * fail info; a pending response carries neither.
 */
public final class CertRepMessage extends PkiMessage {
    /**
     * Not part of the inherited equals or hashCode, which compare only the transaction ID, the
     * type and the sender nonce.
     */
    public final Nonce recipientNonce;
    public final PkiStatus status;
    /**
     * Set only by the FAILURE constructor; the other two store null.
     */
    public final FailInfo failInfo;

    public CertRepMessage(
            TransactionId transId,
            Nonce senderNonce,
            Nonce recipientNonce,
            CMSSignedData signedData) {
        super(transId, MessageType.CERT_REP, senderNonce, signedData);
        this.recipientNonce = recipientNonce;
        status = PkiStatus.SUCCESS;
        failInfo = null;
    }

    public CertRepMessage(
            TransactionId transId,
            Nonce senderNonce,
            Nonce recipientNonce) {
        super(transId, MessageType.CERT_REP, senderNonce, null);
        this.recipientNonce = recipientNonce;
        this.status = PkiStatus.PENDING;
        failInfo = null;
    }

    public CertRepMessage(
            TransactionId transactionId,
            Nonce senderNonce,
            Nonce recipientNonce,
            FailInfo failInfo) {
        super(transactionId, MessageType.CERT_REP, senderNonce, null);
        this.recipientNonce = recipientNonce;
        status = PkiStatus.FAILURE;
        this.failInfo = failInfo;
    }

    @Override
    public final Object getData() {
        // Only a SUCCESS reply holds signed data; asking a PENDING or FAILURE reply for it throws
        // IllegalStateException instead of returning the null stored in messageData.
        if (status != PkiStatus.SUCCESS) {
            throw new IllegalStateException();
        }
        return (CMSSignedData)messageData;
    }
}
