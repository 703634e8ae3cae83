/*
 * A LicenseRequest that does nothing when executed and reports a null description; it only carries
 * the type and reason passed to the base constructor.
 */
package licensing.request;

import app.license.LicenseRequest;

import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseRequest.Type;

public final class LicenseRequestNoOp extends LicenseRequest {
    @Override // app.license.LicenseRequest
    public final void execute() {
    }

    @Override // app.license.LicenseRequest
    public final String getDescription() {
        return null;
    }

    public LicenseRequestNoOp(Type type, Reason reason) {
        super(type, reason);
    }
}
