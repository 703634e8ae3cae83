package app.packages;

/**
 * Marks the change kinds that add a package to, or drop it from, the set of installed packages.
 */
public interface KnownPackageChange {
}
