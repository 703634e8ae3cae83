package app.packages;

/** A package was removed. */
public class PackageRemovedKind extends PackageChangeKind implements KnownPackageChange {
    public static final PackageRemovedKind INSTANCE = new PackageRemovedKind("Removed");

    protected PackageRemovedKind(String name) {
        super(name);
    }
}
