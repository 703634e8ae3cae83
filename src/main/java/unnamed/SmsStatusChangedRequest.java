/*
 * SMS status request with a package-reachable constructor; its response is ignored except for
 * oError.
 */
package unnamed;

import org.w3c.dom.Node;

public final class SmsStatusChangedRequest extends SoapRequest {
    protected SmsStatusChangedRequest() {
        super("aklwngt:SmsStatusChanged", "aklwngt:SmsStatusChangedResponse");
    }

    @Override
    protected final void processResult(final Node e) {
    }
}
