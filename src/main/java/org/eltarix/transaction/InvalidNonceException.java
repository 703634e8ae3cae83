/*
 * Signals a nonce failure: a received nonce that differs from the sent one, or a nonce seen
 * before. Messages embed each nonce's string form.
 */
package org.eltarix.transaction;

import scep.transaction.Nonce;

public class InvalidNonceException extends TransactionException {

	private static final long serialVersionUID = 3875364340108674893L;

	public InvalidNonceException(final Nonce sent, final Nonce received) {
		super("Nonce mismatch.  Sent: " + sent + ". Receieved: " + received);
	}

	public InvalidNonceException(final Nonce n) {
		super("Nonce encountered before: " + n);
	}

}
