package com.norsavia.antivirus;

/**
 * The anti-virus bases in use: their release time (month zero-based, as in
 * {@link java.util.Calendar}), record count, size in bytes and the number of threats they know.
 */
public class VirusDbInfo {
    public int mYear;
    public int mMonth;
    public int mDay;
    public int mHour;
    public int mMinute;
    public int mSecond;
    public int mRecords;
    public long mSize;
    public long mKnownThreatsCount;
}
