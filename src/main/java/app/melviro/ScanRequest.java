/*
 * Thin SharedStateHolder subclass that passes its flags to the parent constructor.
 */
package app.melviro;

import app.dispatch2.SharedStateHolder;

public final class ScanRequest extends SharedStateHolder {

	public ScanRequest(final int flags) {
		super(flags);
	}
}
