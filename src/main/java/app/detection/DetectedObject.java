package app.detection;

import com.norsavia.antivirus.SeverityLevel;

import java.util.Set;

/**
 * A threat the antivirus engine detected in a file or an installed application.
 */
public interface DetectedObject {
    /** The verdict categories of the threat. */
    Set getCategories();

    String getFileFullPath();

    String getObjectName();

    /** The package of a detected application, or null for a file. */
    String getPackageName();

    SeverityLevel getSeverityLevel();

    String getVirusName();

    boolean isApplication();
}
