package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmReport;

/**
 * Rebuilds MdmReport instances from a parcel and creates typed MdmReport arrays.
 */
public final class MdmReportCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new MdmReport(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MdmReport[size];
    }

}
