package app.reportstore;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The folders that crash reports are kept in until they are sent: normal, priority and native. */
public final class CrashFiles {
    public final File reportsDir;
    public final File priorityReportsDir;
    public final File nativeReportsDir;

    public CrashFiles(File reportsDir, File priorityReportsDir, File nativeReportsDir) {
        this.reportsDir = reportsDir;
        this.priorityReportsDir = priorityReportsDir;
        this.nativeReportsDir = nativeReportsDir;
    }

    /** The listed files; a folder that could not be listed (null) gives an empty list. */
    public static List<File> safeList(File[] files) {
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }
}
