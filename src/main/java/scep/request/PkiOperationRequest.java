/*
 * Wraps CMS signed data for a PKI operation; the payload is the data's encoded bytes in Base64
 * from the given encoder.
 */
package scep.request;

import base.ConditionBase;

import codec.Base64Codec;
import codec.Base64Processor;

import java.io.IOException;

import org.bouncycastle.cms.CMSSignedData;
import org.eltarix.transport.request.Operation;

public final class PkiOperationRequest extends ConditionBase {
    public final Base64Processor encoder;
    public final CMSSignedData cmsData;

    public PkiOperationRequest(CMSSignedData cmsData, Base64Processor encoder) {
        super(Operation.PKI_OPERATION, 2);
        this.encoder = encoder;
        this.cmsData = cmsData;
    }

    @Override
    public final String getPayload() {
        try {
            // The encoder must be a Base64Codec at run time, or the cast fails.
            return ((Base64Codec)this.encoder).encode(this.cmsData.getEncoded(), 2);
        }
        catch(IOException e) {
            // getPayload declares no checked exceptions, so an encoding failure is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String toString() {
        return this.cmsData.toString();
    }
}
