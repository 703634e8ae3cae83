package scep.transaction;

import conditions.ConditionBase;

import app.zenvero.transaction.RequestMessage;
import app.support.DelegatingAdapter;
import app.util2.SharedState;
import handlers.TransactionHandler;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import encoding.TransactionCodec;
import codec.Base64Processor;
import com.norsavia.urlchecker.ComponentHost;

import java.io.IOException;

import org.eltarix.transaction.TransactionException;
import org.eltarix.transaction.TransactionId;

/**
 * A new transaction derives its id from the encoded settings. The second constructor resumes one
 * with a given id.
 */
public final class ScepTransaction extends ScepTransactionBase {
    public static final DelegatingAdapter DEFAULT_LIMIT =
            new DelegatingAdapter(3);
    public final TransactionId transactionId;
    public final Base64Processor signer;
    public final RequestMessage message;

    public ScepTransaction(ConditionBase errorProcessor,
                                 ComponentHost communicator,
                                 SharedState sharedState,
                                 Base64Processor signer,
                                 PKCS10CertificationRequest handler) throws TransactionException {

        super(errorProcessor, communicator, sharedState);
        this.signer = signer;
        try {
            // The id is derived with SHA-1 from the encoded settings. An encoding IOException is
            // rethrown as TransactionException.
            transactionId = TransactionId.createTransactionId(TransactionCodec.encode(handler), "SHA-1");
        } catch (IOException e) {
            throw new TransactionException(e);
        }
        // Every message gets a fresh 16-byte random nonce, even when an existing transaction id is
        // reused.
        byte[] nonceBytes = new byte[16];
        Nonce.RANDOM.nextBytes(nonceBytes);
        Nonce randomNonce = new Nonce(nonceBytes);
        message = new RequestMessage(transactionId, randomNonce, handler);
    }

    public ScepTransaction(ConditionBase errorProcessor,
                                 ComponentHost communicator,
                                 SharedState sharedState,
                                 Base64Processor signer,
                                 TransactionHandler handler,
                                 TransactionId transactionId) {

        super(errorProcessor, communicator, sharedState);
        this.signer = signer;
        this.transactionId = transactionId;
        byte[] nonceBytes = new byte[16];
        Nonce.RANDOM.nextBytes(nonceBytes);
        Nonce randomNonce = new Nonce(nonceBytes);
        message = new RequestMessage(transactionId, randomNonce, handler);
    }

}
