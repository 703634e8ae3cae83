/*
 * Recreates ApnAuthType values from a Parcel by reading a single int id and mapping it back to its
 * enum constant through EnumIdMapper.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;

public final class ApnAuthTypeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return (ApnAuthType) EnumIdMapper.createEnumMap(ApnAuthType.class).fromId(in.readInt());
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApnAuthType[size];
    }

}
