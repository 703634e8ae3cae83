package app.packages;

/** A component of an installed package was enabled or disabled. */
public final class PackageChangedEvent extends PackageChangeKind implements KnownPackageChange {
    public static final PackageChangedEvent INSTANCE = new PackageChangedEvent();

    private PackageChangedEvent() {
        super("Changed");
    }
}
