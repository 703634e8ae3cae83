package com.norsavia.antivirus;

/**
 * One quarantined file: where it came from, what was detected in it, its name inside the
 * quarantine and when it was put there (seconds since the epoch, and as text).
 */
public class QuarantineItemInfo {
    public String mFileName;
    public String mFilePath;
    public String mVirusName;
    public String mQuarantineName;
    public long mCatchDate;
    public String mCatchDateStr;
}
