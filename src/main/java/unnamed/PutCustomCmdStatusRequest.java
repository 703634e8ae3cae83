/*
 * Custom-command status request; beyond an oError, which SoapRequest records, its response yields
 * nothing.
 */
package unnamed;

import org.w3c.dom.Node;

public final class PutCustomCmdStatusRequest extends SoapRequest {
	protected PutCustomCmdStatusRequest() {
		super("aklwngt:PutCustomCmdStatus", "aklwngt:PutCustomCmdStatusResponce");
	}

	@Override
	protected final void processResult(Node node) {
		return;
	}
}
