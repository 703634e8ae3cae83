/*
 * Carries a numeric code and a message string across a Binder call, writing and reading the two
 * fields in a fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AgentResponse implements Parcelable {
    public static final Parcelable.Creator<AgentResponse> CREATOR = new AgentResponseCreator();
    public String message;
    public int code;

    public AgentResponse(Parcel parcel) {
        this.code = parcel.readInt();
        this.message = parcel.readString();
    }

    public AgentResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes code before message, and the parcel constructor reads them back in this same
        // order, so the two must change together.
        parcel.writeInt(this.code);
        parcel.writeString(this.message);
    }
}
