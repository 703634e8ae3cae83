/*
 * Rebuilds AgentResponse objects through the AgentResponse parcel constructor and makes typed
 * AgentResponse arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class AgentResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AgentResponse(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AgentResponse[size];
    }
}
