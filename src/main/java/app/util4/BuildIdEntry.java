package app.util4;

/**
 * The build id of a native library of a crash report, for one CPU architecture.
 */
public final class BuildIdEntry {
    public final String arch;
    public final String libraryName;
    public final String buildId;

    public BuildIdEntry(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }
}
