/*
 * Events request whose response adds nothing beyond an oError, recorded by SoapRequest.
 */
package unnamed;

import org.w3c.dom.Node;

public final class PutEventsRequest extends SoapRequest {
    public PutEventsRequest() {
        super("aklwngt:PutEvents", "aklwngt:PutEventsResponse");
    }

    @Override
    protected final void processResult(Node e) {}
    
    
}
