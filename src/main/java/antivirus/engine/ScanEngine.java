package antivirus.engine;

import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * The engine one scan runs on: it counts and scans files and folders and scans installed
 * applications, with the scan flags set before the scan starts.
 */
public interface ScanEngine {
    void setScanFlags(int scanFlags);

    int countObjects(String path, String[] pathsToScan);

    void scanFolder(String path, String[] filesToScan);

    void scan(String path, String[] categories);

    void scanApplications(List<ApplicationInfo> applications);

    void pause();
}
