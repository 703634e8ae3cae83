package app.threatinfo;

import app.antivirus3.ApplicationThreat;

/**
 * An application threat that comes with the engine's content information about the detected
 * object.
 */
public final class FullThreatInfo extends ApplicationThreat {
    public final byte[] contentInfo;

    public FullThreatInfo(String virusName, String categoriesText, String objectName, String filePath, String packageName,
                          boolean isArchived, int detectionType, int severity, int modificationResult, boolean trusted,
                          boolean localThreat, byte[] contentInfo) {
        super(virusName, categoriesText, objectName, filePath, packageName, isArchived, detectionType, severity,
                modificationResult, trusted, localThreat);
        this.contentInfo = contentInfo;
    }
}
