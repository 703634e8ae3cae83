package app.antivirus;

import app.dependencies.DependencyProvider;

/**
 * Provides the helper that keeps the threat alerts silent while silent mode is on.
 */
public interface AppInstaller extends DependencyProvider {
}
