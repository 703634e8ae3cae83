/*
 * Parcelable creator that rebuilds MdmSettings objects through their Parcel constructor and
 * allocates MdmSettings arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSettings;

public final class MdmSettingsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new MdmSettings(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MdmSettings[size];
    }

}
