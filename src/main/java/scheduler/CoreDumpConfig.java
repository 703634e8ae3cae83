package scheduler;

import com.norsavia.SdkCoreDumpMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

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

    /**
     * Writes the config the engine reads its core-dump setup from: the dump folder on the first
     * line, the mode index on the second. A null path keeps the folder already recorded, in this
     * process or in the file. Returns whether the config was written.
     */
    public static synchronized boolean prepare(File config, String path, SdkCoreDumpMode mode) {
        String dumpPath = path != null ? path : savedPath != null ? savedPath : readDumpPath(config);
        if (dumpPath == null) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(config), Charset.defaultCharset())) {
            writer.write(dumpPath);
            writer.write('\n');
            writer.write(Integer.toString(mode.ordinal()));
            writer.write('\n');
        } catch (IOException e) {
            return false;
        }
        savedPath = dumpPath;
        savedMode = mode;
        return true;
    }

    private static String readDumpPath(File config) {
        if (!config.exists()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(config), Charset.defaultCharset()))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
