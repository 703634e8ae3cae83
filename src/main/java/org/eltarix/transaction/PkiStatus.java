package org.eltarix.transaction;

/**
 * An enumeration of status types.
 * 
 */
public enum PkiStatus {
	/**
	 * SUCCESS is an indicator that the PKI message was granted.
	 */
	SUCCESS (0),
	/**
	 * FAILURE is an indicator that the certificate request was declined.
	 */
	FAILURE (2),
	/**
	 * PENDING is an indicator that the request is pending.
	 */
	PENDING (3);
	
	private final int mValue;
	
	private PkiStatus(final int p) {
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
	 * Returns the PkiStatus object for the integer representation.
	 * 
	 * @param status the integer value.
	 * @return the PkiStatus object.
	 */
	public static PkiStatus valueOf(final int status) {
		for (PkiStatus ps : values()) {
			if (ps.getValue() == status) {
				return ps;
			}
		}
		throw new IllegalArgumentException();
	}

}
