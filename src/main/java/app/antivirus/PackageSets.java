/*
 * Holds two mutable hash sets of packages: scanned and pending.
 */
package app.antivirus;

import java.util.HashSet;

public final class PackageSets {
    public final HashSet scannedPackages = new HashSet();
    public final HashSet pendingPackages = new HashSet();
}
