package scheduler;

import com.norsavia.SdkCoreDumpMode;

import java.io.File;

/**
 * The engine's core-dump setup of this process: the config file it was read from or written to,
 * where dumps go and in which mode. Set up at most once per process.
 */
public final class CoreDumpConfig {
    public static volatile File savedConfig;
    public static volatile SdkCoreDumpMode savedMode;
    public static volatile String savedPath;
    public static volatile boolean active;

    private CoreDumpConfig() {
    }
}
