/*
 * Request without result handling; only an oError in its response, captured by SoapRequest, comes
 * back.
 */
package unnamed;

import org.w3c.dom.Node;

public final class PutGcmRegistrationStatusRequest extends SoapRequest {
    public PutGcmRegistrationStatusRequest() {
        super("aklwngt:PutGcmRegistrationStatus", "aklwngt:PutGcmRegistrationStatusResponce");
    }

    @Override
    protected final void processResult(Node e) {}
}
