package org.eltarix.transaction;

/**
 * An enumeration of SCEP pkiMessage types.
 */
public enum MessageType {
	/**
	 * messageType value for a CertRep PKI message.
	 */
	CERT_REP (3),
	/**
	 * messageType value for a PKCSReq PKI message.
	 */
	PKCS_REQ (19),
	/**
	 * messageType value for a GetCertInitial PKI message.
	 */
	GET_CERT_INITIAL (20),
	/**
	 * messageType value for a GetCert PKI message.
	 */
	GET_CERT (21),
	/**
	 * messageType value for a GetCRL PKI message.
	 */
	GET_CRL (22);

	private final int mValue;
	
	private MessageType(final int p) {
		this.mValue = p;
	}
	
	/**
	 * Returns the integer representation of this object.
	 * 
	 * @return the integer representation of this object.
	 */
	public int getValue() {
		return mValue;
	}
	
	@Override
	public String toString() {
		return name();
	}
	
	/**
	 * Returns the MessageType object for the integer representation.
	 * 
	 * @param v the integer value.
	 * @return the MessageType object.
	 */
	public static MessageType valueOf(final int v) {
		for (MessageType mt : values()) {
			if (mt.getValue() == v) {
				return mt;
			}
		}
		throw new IllegalArgumentException();
	}

}
