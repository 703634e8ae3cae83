package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result counters of one finished scan, as sent to a scan observer with the last progress call.
 * Fields are written and read in declaration order.
 */
public final class ScanReport implements Parcelable {
    public static final Parcelable.Creator<ScanReport> CREATOR = new Parcelable.Creator<ScanReport>() {
        @Override
        public ScanReport createFromParcel(Parcel in) {
            return new ScanReport(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public ScanReport[] newArray(int size) {
            return new ScanReport[size];
        }
    };

    public final String scanId;
    public final int warningCount;
    public final int detectedCount;
    public final int curedCount;
    public final int quarantinedCount;
    public final int removedCount;

    public ScanReport(String scanId, int warningCount, int detectedCount, int curedCount, int quarantinedCount, int removedCount) {
        this.scanId = scanId;
        this.warningCount = warningCount;
        this.detectedCount = detectedCount;
        this.curedCount = curedCount;
        this.quarantinedCount = quarantinedCount;
        this.removedCount = removedCount;
    }

    /**
     * The counters in the order getResultIds reports them.
     */
    public final int[] toArray() {
        return new int[]{warningCount, detectedCount, curedCount, quarantinedCount, removedCount};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(scanId);
        out.writeInt(warningCount);
        out.writeInt(detectedCount);
        out.writeInt(curedCount);
        out.writeInt(quarantinedCount);
        out.writeInt(removedCount);
    }
}
