package org.eltarix.transaction;

/**
 * An enumeration of failInfo types.
 */
public enum FailInfo {
	/**
	 * badAlg is an indicator that the algorithm specified in the 
	 * CSR was not acceptable to the server/CA, e.g. the digest 
	 * or public key algorithm.
	 */
	badAlg (0),
	/**
	 * badMessageCheck is an indicator of a failed integrity check.
	 */
	badMessageCheck(1),
	/**
	 * badRequest is an indicator that the request was not permitted.
	 */
	badRequest (2), 
	/**
	 * badTime is an indicator that the request was too far in time 
	 * from the local system time.
	 */
	badTime (3), 
	badCertId (4);
	
	private final int mValue;
	
	private FailInfo(final int p) {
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
	 * Returns the FailInfo object for the integer representation,
	 * or badRequest if no FailInfo has that value.
	 * 
	 * @param v the integer value.
	 * @return the FailInfo object.
	 */
	public static FailInfo valueOf(final int v) {
		for (FailInfo fi : values()) {
			if (fi.getValue() == v) {
				return fi;
			}
		}
		return badRequest;
	}

}
