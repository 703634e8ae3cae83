/*
 * Immutable result of an authentication attempt: a Boolean outcome plus an error text, which the
 * one-argument constructor sets to an empty string.
 */
package unnamed;

public final class AuthResult {
	public final Boolean authenticated;
	private final String errorDescription;

	public AuthResult(Boolean authenticated) {
		this(authenticated, "");
	}

	public AuthResult(Boolean authenticated, String errorDescription) {
		this.authenticated = authenticated;
		this.errorDescription = errorDescription;
	}

	@Override
	public final String toString() {
		return "AuthResult{" +
				"mAuthenticated=" + authenticated +
				", mErrorDescription='" + errorDescription + '\'' +
				'}';
	}
}
