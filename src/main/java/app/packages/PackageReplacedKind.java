package app.packages;

/** A new version of an installed package replaced the old one. */
public final class PackageReplacedKind extends PackageChangeKind implements KnownPackageChange {
    public static final PackageReplacedKind INSTANCE = new PackageReplacedKind();

    private PackageReplacedKind() {
        super("Replaced");
    }
}
