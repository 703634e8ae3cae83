/*
 * Parcelable.Creator for ContainerReport$ReportRecord entries, constructing each from a Parcel and
 * supplying correctly typed arrays when lists of records are read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvania.containers.aidl.ContainerReport$ReportRecord;

public final class ContainerReportRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ContainerReport$ReportRecord(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ContainerReport$ReportRecord[i];
    }
}
