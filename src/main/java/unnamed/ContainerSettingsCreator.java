/*
 * Parcelable.Creator for ContainerSettings: builds each instance from a Parcel and creates typed
 * ContainerSettings arrays for the parcelling framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvania.containers.aidl.ContainerSettings;

public final class ContainerSettingsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ContainerSettings(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ContainerSettings[i];
    }
}
