package app.reportstore;

import java.io.File;
import java.util.List;

/** Keeps crash reports on disk in the folders of {@link #files} until they are sent or dropped. */
public final class ReportStore {
    public final CrashFiles files;

    public ReportStore(CrashFiles files) {
        this.files = files;
    }

    /** Deletes the given report files; a file that is already gone is skipped. */
    public static void deleteAll(List<File> reports) {
        for (File report : reports) {
            report.delete();
        }
    }
}
