package app.dependencies;

/**
 * Supplies one dependency of the application's components.
 */
public interface DependencyProvider extends dagger.internal.Provider<Object> {
}
