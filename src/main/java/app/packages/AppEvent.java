package app.packages;

/**
 * One change of one package. The package name is null for changes that concern no single
 * package.
 */
public final class AppEvent {
    public final PackageChangeKind kind;
    public final String packageName;

    public AppEvent(PackageChangeKind kind, String packageName) {
        this.kind = kind;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "AppEvent(kind=" + this.kind + ", packageName=" + this.packageName + ")";
    }
}
