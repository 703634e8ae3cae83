/*
 * Value object pairing a library name with a version string. Equality and hash code both use the
 * two fields.
 */
package app.delegate;

import app.util.SharedHelpers;

/**
 * Library name and version.
 */
public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * @param libraryName library name
     * @param version non-null library version
     */
    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version is rejected at construction with NullPointerException.
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }

        LibraryVersion that = (LibraryVersion) obj;
        return libraryName.equals(that.libraryName)
                && version.equals(that.version);
    }

    @Override
    public final int hashCode() {
        // The result is ((1000003 ^ nameHash) * 1000003) ^ versionHash, with int overflow
        // wrapping. Equal objects therefore hash equally, as equals requires.
        int hash = 1000003;
        hash ^= libraryName.hashCode();
        hash *= 1000003;
        hash ^= version.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        // Builds the text up to ", version=" and hands it, with the version and the closing brace,
        // to SharedHelpers.appendTwoStrings.
        return SharedHelpers.appendTwoStrings(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="),
                version,
                "}");
    }
}
