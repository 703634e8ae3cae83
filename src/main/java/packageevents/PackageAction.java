package packageevents;

/** What happened to a package, as the task controller tells installs, updates and removals apart. */
public enum PackageAction {
    Install,
    Update,
    Remove
}
