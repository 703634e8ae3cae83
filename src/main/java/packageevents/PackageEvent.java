package packageevents;

/** One change of one package. The package name is null for changes that concern no single package. */
public final class PackageEvent {
    private final String packageName;
    private final PackageAction action;

    public PackageEvent(String packageName, PackageAction action) {
        this.packageName = packageName;
        this.action = action;
    }

    public String getPackageName() {
        return packageName;
    }

    public PackageAction getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "PackageEvent(packageName=" + packageName + ", action=" + action + ")";
    }
}
