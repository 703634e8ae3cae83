package app.packages;

/**
 * What happened to an installed package. The kinds that change the set of installed packages
 * also implement {@link KnownPackageChange}.
 */
public abstract class PackageChangeKind {
    private final String name;

    protected PackageChangeKind(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
