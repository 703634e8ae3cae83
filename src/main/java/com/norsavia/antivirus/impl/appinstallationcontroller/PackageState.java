package com.norsavia.antivirus.impl.appinstallationcontroller;

/**
 * What happened to a package, from the package broadcasts.
 */
public enum PackageState {
    PackageInstalled,
    PackageReplaced,
    PackageRemoved
}
