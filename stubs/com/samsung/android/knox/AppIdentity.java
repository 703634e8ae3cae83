// Stand-in for the Samsung Knox SDK's AppIdentity: an application named by package and signature.
package com.samsung.android.knox;

import java.util.Objects;

public class AppIdentity {

    private String packageName;
    private String signature;

    public AppIdentity(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppIdentity)) {
            return false;
        }
        AppIdentity other = (AppIdentity) o;
        return Objects.equals(packageName, other.packageName) && Objects.equals(signature, other.signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, signature);
    }
}
