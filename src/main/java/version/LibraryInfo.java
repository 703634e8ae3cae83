package version;

/**
 * The name and version of a library the app is built with, as published to the user-agent of its
 * requests (for example "fire-android" and "34").
 */
public final class LibraryInfo {
    public final String libraryName;
    public final String version;

    public LibraryInfo(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.libraryName = libraryName;
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LibraryInfo)) {
            return false;
        }
        LibraryInfo other = (LibraryInfo) obj;
        return this.libraryName.equals(other.libraryName) && this.version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return this.libraryName.hashCode() * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return this.libraryName + "/" + this.version;
    }
}
