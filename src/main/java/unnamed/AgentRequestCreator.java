/*
 * Rebuilds AgentRequest objects from a parcel and makes typed AgentRequest arrays, as Android's
 * Parcelable machinery requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class AgentRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AgentRequest(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AgentRequest[size];
    }
}
