package device.id;

/**
 * Holds one package name; its instances are what the foreground-app lookups return.
 */
public final class ForegroundApp {
    public final String packageName;

    public ForegroundApp(String str) {
        this.packageName = str;
    }

    /**
     * Returns only the class name, so the package name never appears in this output.
     */
    @Override
    public final String toString() {
        return ForegroundApp.class.getSimpleName();
    }
}
