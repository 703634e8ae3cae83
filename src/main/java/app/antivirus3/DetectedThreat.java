/*
 * Holds one detection's verdict name, category codes, object and file paths, severity and flags,
 * and serves them through the DetectedObject interface. Every field except cloudCheckFailed is
 * fixed at construction, and getCategories parses the space-separated category codes again on each
 * call.
 */
package app.antivirus3;

import android.content.Context;
import android.text.TextUtils;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.VerdictCategory;

import java.util.HashSet;
import java.util.Set;

import app.detection.DetectedObject;

public class DetectedThreat implements DetectedObject {
	public final String virusName;
	public final String categoriesText;
	public final String objectName;
	public final String filePath;
	public final boolean isArchived;
	public final boolean isLocal;
	public final SeverityLevel severity;
	public final boolean isPotentiallyUnwanted;
	/**
	 * This is the only mutable field, so a handler can mark the threat after construction;
	 * ScanEventHandler sets it when neither flag bit 512 nor 1024 is set.
	 */
	public boolean cloudCheckFailed;

	public DetectedThreat(String virusName, String categoriesText, String objectName, String filePath, boolean isArchived, int severity, int modificationResult, boolean trusted, boolean localThreat) {
		this.virusName = virusName;
		this.categoriesText = categoriesText;
		this.objectName = objectName;
		this.filePath = filePath;
		this.isArchived = isArchived;
		this.severity = SeverityLevel.fromInt(severity);
		// The trusted argument is stored as isPotentiallyUnwanted, and ThreatClassifier turns this
		// flag into a Riskware verdict.
		this.isPotentiallyUnwanted = trusted;
		this.isLocal = localThreat;
	}

	@Override
	public final Set getCategories() {
		Set categories = null;
		if (!TextUtils.isEmpty(this.categoriesText)) {
			// Tokens are cut at single spaces, so "3  x 7" yields "3", "", "x" and "7". The empty
			// and non-numeric tokens throw in parseInt and are skipped, as are codes that fromInt
			// maps to null.
			String[] split = this.categoriesText.split(" ");
			categories = new HashSet(split.length);
			for (String str : split) {
				try {
					VerdictCategory category = VerdictCategory.fromInt(Integer.parseInt(str));
					if (category != null) {
						categories.add(category);
					}
				} catch (Exception ignore) {
				}
			}
			if (categories.isEmpty()) {
				categories = null;
			}
		}
		// Empty text, or text with no usable token, falls back to the one shared static set. A
		// caller that changes the returned set therefore changes every later fallback.
		if (categories == null) {
			categories = VerdictCategories.defaultCategories;
		}
		return categories;
	}

	@Override
	public final String getFileFullPath() {
		return this.filePath;
	}

	@Override
	public final String getObjectName() {
		return this.objectName;
	}

	@Override
	public String getPackageName() {
		return null;
	}

	@Override
	public final SeverityLevel getSeverityLevel() {
		return this.severity;
	}

	@Override
	public final String getVirusName() {
		return this.virusName;
	}

	@Override
	public boolean isApplication() {
		return false;
	}

	public final boolean isCloudCheckFailed() {
		return this.cloudCheckFailed;
	}

	public boolean isDeviceAdminThreat(Context context) {
		return false;
	}

	@Override
	public String toString() {
		return "Threat name: " + this.virusName + "\n" +
				"with categories: " + this.categoriesText + "\n" +
				"with severity: " + this.severity + "\n" +
				"in object: " + this.objectName + "\n" +
				"cloud check: " + (this.cloudCheckFailed ? "failed" : "succeeded");
	}
}
