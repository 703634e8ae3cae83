package org.eltarix.transaction;

/**
 * An enumeration of transaction states.
 */
public enum TransactionState {
	
	/**
	 * Indicates that a certificate request is pending.
	 */
	CERT_REQ_PENDING, 
	/**
	 * Indicates that a certificate does not exist.
	 */
	CERT_NON_EXISTANT, 
	/**
	 * Indicates that a certificate has been issued.
	 */
	CERT_ISSUED;

}
