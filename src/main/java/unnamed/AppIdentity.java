/*
 * Value object for an app whose equality and hash use only the package name, so two identities
 * with different labels collapse into one set entry. A null package name makes hashCode throw, and
 * makes equals throw except when an object is compared with itself.
 */
package unnamed;

public final class AppIdentity {
    public final String packageName;
    public final String label;

    public AppIdentity(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                AppIdentity appIdentity = (AppIdentity) obj;
                if (!this.packageName.equals(appIdentity.packageName)) {
                    z = false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return this.packageName.hashCode();
    }
}
