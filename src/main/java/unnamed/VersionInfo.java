/*
 * Immutable version descriptor of three numbers plus a name and variant. Numbers compare exactly,
 * while name and variant compare case-insensitively, with null matching only null.
 */
package unnamed;

public class VersionInfo {
    public final int major;
    public final int minor;
    public final int build;
    public final String name;
    public final String variant;

    public VersionInfo(int major, int minor, int build, String name, String variant) {
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.name = name;
        this.variant = variant;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof VersionInfo) {
                VersionInfo other = (VersionInfo)obj;
                return this.major == other.major && this.minor == other.minor && this.build == other.build
                        && (this.name == null ? other.name == null : this.name.equalsIgnoreCase(other.name))
                        && (this.variant == null ? other.variant == null : this.variant.equalsIgnoreCase(other.variant));
            } else
                return false;
        } else
            return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order build, minor, name, variant, major; with all numbers zero
        // and both strings null the result goes 31, 961, 29791, 923521, 28629151.
        int result = 31 + this.build;
        result = result * 31 + this.minor;
        // Strings are lowercased before hashing to follow the case-insensitive comparison in
        // equals.
        result = result * 31 + (this.name == null ? 0 : this.name.toLowerCase().hashCode());
        result = result * 31 + (this.variant == null ? 0 : this.variant.toLowerCase().hashCode());
        return result * 31 + this.major;
    }
}
