/*
 * A minimal DetectedObject for a detection known only by virus name and file path. It reports no
 * categories, an empty object name, no package, no severity and never an application. Code that
 * consumes DetectedObject must handle the null package and severity returned here.
 */
package app.antivirus2;

import com.norsavia.antivirus.SeverityLevel;

import java.util.Collections;
import java.util.Set;

import app.detection.DetectedObject;

public final class VirusInfo implements DetectedObject {
    public final String filePath;
    public final String virusName;

    public VirusInfo(String virusName, String filePath) {
        this.virusName = virusName;
        this.filePath = filePath;
    }

    @Override // app.detection.DetectedObject
    public final Set getCategories() {
        return Collections.emptySet();
    }

    @Override // app.detection.DetectedObject
    public final String getFileFullPath() {
        return this.filePath;
    }

    @Override // app.detection.DetectedObject
    public final String getObjectName() {
        return "";
    }

    @Override // app.detection.DetectedObject
    public final String getPackageName() {
        // A null package name, together with isApplication returning false, marks a plain file
        // rather than an installed app.
        return null;
    }

    @Override // app.detection.DetectedObject
    public final SeverityLevel getSeverityLevel() {
        // Callers reading severity get null and need their own fallback.
        return null;
    }

    @Override // app.detection.DetectedObject
    public final String getVirusName() {
        return this.virusName;
    }

    @Override // app.detection.DetectedObject
    public final boolean isApplication() {
        return false;
    }
}
