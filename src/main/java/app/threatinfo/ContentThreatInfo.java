package app.threatinfo;

import app.antivirus3.DetectedThreat;

/**
 * A file threat that comes with the engine's content information about the detected object.
 */
public final class ContentThreatInfo extends DetectedThreat {
    public final byte[] contentInfo;

    public ContentThreatInfo(String virusName, String categoriesText, String objectName, String filePath, boolean isArchived,
                             int detectionType, int severity, int modificationResult, boolean trusted, boolean localThreat,
                             byte[] contentInfo) {
        super(virusName, categoriesText, objectName, filePath, isArchived, severity, modificationResult, trusted, localThreat);
        this.contentInfo = contentInfo;
    }
}
