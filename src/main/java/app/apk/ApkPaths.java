package app.apk;

/**
 * The paths of one installed package handed to the scanner: its APK, its native library folder,
 * its package name, then its split APKs.
 */
public final class ApkPaths {
    public final String[] items;

    public ApkPaths(int size) {
        this.items = new String[size];
    }
}
