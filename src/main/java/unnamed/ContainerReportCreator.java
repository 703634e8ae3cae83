/*
 * Parcelable.Creator for ContainerReport, rebuilding reports through their Parcel constructor and
 * allocating typed arrays for unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvania.containers.aidl.ContainerReport;

public final class ContainerReportCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ContainerReport(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ContainerReport[i];
    }
}
