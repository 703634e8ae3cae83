package app.packages;

/** A source of {@link AppEvent}s: install, change, replace and removal of packages. */
public interface PackageEventSource {
}
