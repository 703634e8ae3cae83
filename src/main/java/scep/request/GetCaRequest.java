/*
 * Describes a request for a CA certificate or the CA capabilities. The constructor picks the
 * operation from the type, getPayload sends the CA identifier or an empty string, and toString
 * gives a readable name.
 */
package scep.request;

import app.util.SharedHelpers;

import base.ConditionBase;

import org.eltarix.transport.request.Operation;

public final class GetCaRequest extends ConditionBase {
    public final int type;
    public final String caIdentifier;

    // type 1 asks for the CA certificate, any other value for the CA capabilities
    public GetCaRequest(int type) {
        super((type == 1 ? Operation.GET_CA_CERT : Operation.GET_CA_CAPS), 2);
        this.type = type;
        // The identifier is always null from this constructor, so the payload is "" and toString
        // gives the bare name.
        this.caIdentifier = null;
    }

    @Override
    public final String getPayload() {
        // Every type yields the identifier, or an empty string when none is set.
        switch(this.type) {
            case 0: {
                String identifier = this.caIdentifier;
                return identifier == null ? "" : identifier;
            }
        }

        String identifier = this.caIdentifier;
        return identifier == null ? "" : identifier;
    }

    @Override
    public final String toString() {
        // Type 0 is labelled GetCACaps and every other type GetCACert, with the identifier in
        // parentheses when present.
        switch(this.type) {
            case 0: {
                String identifier = this.caIdentifier;
                if(identifier != null) {
                    return SharedHelpers.concatStrings3("GetCACaps(", identifier, ")");
                }

                return "GetCACaps";
            }
        }

        String identifier = this.caIdentifier;
        if(identifier != null) {
            return SharedHelpers.concatStrings3("GetCACert(", identifier, ")");
        }

        return "GetCACert";
    }
}
