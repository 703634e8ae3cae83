/*
 * Request whose processResult ignores every response child, so only an oError is kept.
 */
package unnamed;

import org.w3c.dom.Node;

public final class SaveRestoreDataRequest extends SoapRequest {
	public SaveRestoreDataRequest() {
		super("aklwngt:SaveRestoreData", "aklwngt:SaveRestoreDataResponse");
	}

	@Override
	protected final void processResult(Node node) {
		return;
	}
}
