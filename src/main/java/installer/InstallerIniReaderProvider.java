package installer;

import android.content.Context;

import app.dependencies.DependencyProvider;
import com.evvania.endpoint.InstallerIniReader;

/**
 * Supplies the reader of the installer's ini file, built once for the application context.
 */
public final class InstallerIniReaderProvider implements DependencyProvider {
    private final DependencyProvider contextProvider;
    private volatile InstallerIniReader reader;

    public InstallerIniReaderProvider(DependencyProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        InstallerIniReader result = reader;
        if (result == null) {
            synchronized (this) {
                result = reader;
                if (result == null) {
                    result = new InstallerIniReader((Context) contextProvider.get());
                    reader = result;
                }
            }
        }
        return result;
    }
}
