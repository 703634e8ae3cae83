package text.format;

import android.app.admin.PackagePolicy;

import androidx.annotation.RequiresApi;

/**
 * Package policies for the work profile's cross-profile access (caller ID, contacts): type 1
 * blocks the listed packages, 3 allows only the listed and system packages.
 */
@RequiresApi(34)
public final class AccessPolicies {
    private AccessPolicies() {
    }

    public static PackagePolicy policyFor(int policyType) {
        return new PackagePolicy(policyType);
    }
}
