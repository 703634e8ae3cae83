/*
 * A SOAP request that checks domain credentials and keeps the boolean answer from the response's
 * bResult node.
 */
package unnamed;

import org.w3c.dom.Node;

public final class DomainCredentialsCheck extends SoapRequest {
    public boolean result;

    protected DomainCredentialsCheck() {
        super("aklwngt:CheckDomainCredentials", "aklwngt:CheckDomainCredentialsResponse");
    }

    @Override
    public final void processResult(Node node) {
        // Other nodes are ignored, so result stays false unless bResult arrives.
        if (node.getNodeName().equals("bResult")) {
            this.result = AppUtils.getNodeBoolean(node);
        }
    }
}
