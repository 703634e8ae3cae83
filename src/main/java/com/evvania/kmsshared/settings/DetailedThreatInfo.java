package com.evvania.kmsshared.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import app.antivirus.DetectInfo;
import app.antivirus3.DetectedThreat;
import app.detection.DetectedObject;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.VerdictCategory;

import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A detected threat with everything the threat actions, dialogs, notifications and the skipped
 * threats list need. A threat with a package name is an application threat. It is kept in the
 * settings and sent between the profiles, so it stays serializable.
 */
public final class DetailedThreatInfo implements ThreatInfo, ThreatInfoHolder, DetectedObject {

    private static final long serialVersionUID = 1L;

    private final ThreatType mThreatType;
    private final String mVirusName;
    private final String mObjectName;
    private final String mFileFullPath;
    private final String mPackageName;
    private final SeverityLevel mSeverityLevel;
    private final EnumSet<VerdictCategory> mCategories;
    private final boolean mKpsnClientDecision;
    private final boolean mWorkProfileThreat;
    private final long mSkippedAt;

    /**
     * @param kpsnClientDecision the verdict came from the private KSN rather than the bases
     * @param workProfileThreat the threat was found in the work profile
     * @param skippedAt when the threat was detected or skipped, in milliseconds
     */
    public DetailedThreatInfo(ThreatType threatType, String virusName, String objectName, String fileFullPath,
            String packageName, SeverityLevel severityLevel, Set<?> categories, boolean kpsnClientDecision,
            boolean workProfileThreat, long skippedAt) {
        mThreatType = threatType;
        mVirusName = virusName;
        mObjectName = objectName;
        mFileFullPath = fileFullPath;
        mPackageName = packageName == null || packageName.isEmpty() ? null : packageName;
        mSeverityLevel = severityLevel;
        mCategories = toEnumSet(categories);
        mKpsnClientDecision = kpsnClientDecision;
        mWorkProfileThreat = workProfileThreat;
        mSkippedAt = skippedAt;
    }

    /** A threat the engine reported, detected now. */
    public DetailedThreatInfo(ThreatType threatType, DetectedThreat threat, boolean workProfileThreat) {
        this(threatType, threat.getVirusName(), threat.getObjectName(), threat.getFileFullPath(),
                threat.getPackageName(), threat.getSeverityLevel(), threat.getCategories(), false,
                workProfileThreat, System.currentTimeMillis());
    }

    /** A threat described by a detection record, detected now. */
    public DetailedThreatInfo(DetectInfo detectInfo, boolean workProfileThreat) {
        this(detectInfo.threatType, detectInfo.verdict, detectInfo.objectName, detectInfo.path,
                detectInfo.packageName, detectInfo.severityLevel, detectInfo.verdictCategories,
                detectInfo.isKpsnClientDecision, workProfileThreat, System.currentTimeMillis());
    }

    private static EnumSet<VerdictCategory> toEnumSet(Collection<?> categories) {
        EnumSet<VerdictCategory> result = EnumSet.noneOf(VerdictCategory.class);
        if (categories != null) {
            for (Object category : categories) {
                if (category instanceof VerdictCategory) {
                    result.add((VerdictCategory) category);
                }
            }
        }
        return result;
    }

    public ThreatType getThreatType() {
        return mThreatType;
    }

    @Override
    public String getVirusName() {
        return mVirusName;
    }

    @Override
    public String getObjectName() {
        return mObjectName;
    }

    @Override
    public String getFileFullPath() {
        return mFileFullPath;
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    public SeverityLevel getSeverityLevel() {
        return mSeverityLevel;
    }

    /** The verdict categories; the returned set is a copy. */
    public Set<VerdictCategory> getCategories() {
        return mCategories.isEmpty() ? EnumSet.noneOf(VerdictCategory.class) : EnumSet.copyOf(mCategories);
    }

    public boolean isKpsnClientDecision() {
        return mKpsnClientDecision;
    }

    public boolean isWorkProfileThreat() {
        return mWorkProfileThreat;
    }

    public Date getSkippedAt() {
        return new Date(mSkippedAt);
    }

    /** An application threat is one with a package name; the others are files. */
    @Override
    public boolean isApplication() {
        return mPackageName != null;
    }

    /** True when the threat is an application that is an active device administrator. */
    @Override
    public boolean isDeviceAdminThreat(Context context) {
        if (!isApplication()) {
            return false;
        }
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = manager == null ? null : manager.getActiveAdmins();
        if (admins == null) {
            return false;
        }
        for (ComponentName admin : admins) {
            if (mPackageName.equals(admin.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Two records are the same threat when type, verdict, place and package match. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DetailedThreatInfo)) {
            return false;
        }
        DetailedThreatInfo that = (DetailedThreatInfo) other;
        return mThreatType == that.mThreatType
                && mWorkProfileThreat == that.mWorkProfileThreat
                && Objects.equals(mVirusName, that.mVirusName)
                && Objects.equals(mFileFullPath, that.mFileFullPath)
                && Objects.equals(mPackageName, that.mPackageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mThreatType, mVirusName, mFileFullPath, mPackageName, mWorkProfileThreat);
    }

    @Override
    public String toString() {
        return "DetailedThreatInfo{" + mThreatType + ", " + mVirusName + ", " + mFileFullPath
                + (mPackageName == null ? "" : ", " + mPackageName) + '}';
    }
}
