/*
 * Ends a session; it needs a session id and ignores the response beyond oError.
 */
package unnamed;

import org.w3c.dom.Node;

public final class SessionEndRequest extends SoapRequest {
	public SessionEndRequest() {
		super("aklwngt:SessionEnd", "aklwngt:SessionEndResponse");
	}

	@Override
	protected final void processResult(Node node) {
		return;
	}
}
