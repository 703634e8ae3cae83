package config;

/**
 * Where the scanning engine keeps its files.
 */
public final class AppConfig {
    /** The folder of the engine's bases and working files. */
    public final String filesDir;

    public AppConfig(String filesDir) {
        this.filesDir = filesDir;
    }
}
