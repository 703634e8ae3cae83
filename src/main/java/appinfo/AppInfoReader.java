package appinfo;

/**
 * Reads what app-control reports say about an application from the package it is installed from.
 */
public final class AppInfoReader {
}
