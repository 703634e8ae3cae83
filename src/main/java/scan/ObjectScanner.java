package scan;

import android.content.pm.ApplicationInfo;

import app.detection.ResultSink;

/**
 * Scans single objects on request: a file, a folder or an installed application, reporting to the
 * given sink.
 */
public interface ObjectScanner {
    void scanFile(String fileName, int scanMode, int cleanAction, ResultSink listener, boolean waitIfBusy);

    void scanFolder(String folderName, int scanMode, ResultSink listener, String[] filters, boolean waitIfBusy);

    void scanApplication(ApplicationInfo applicationInfo, ResultSink listener, boolean waitIfBusy, int scanMode, boolean isDownloaded);
}
