/*
 * Parcelable.Creator for ContainerCommand: rebuilds an instance through its Parcel constructor and
 * allocates typed ContainerCommand arrays for the Android parcelling framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvania.containers.aidl.ContainerCommand;

public final class ContainerCommandCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ContainerCommand(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ContainerCommand[i];
    }
}
