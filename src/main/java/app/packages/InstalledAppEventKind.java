package app.packages;

/** A package was installed. */
public final class InstalledAppEventKind extends PackageChangeKind implements KnownPackageChange {
    public static final InstalledAppEventKind INSTANCE = new InstalledAppEventKind();

    private InstalledAppEventKind() {
        super("Installed");
    }
}
