package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Registration request exchanged with the TouchDown mail agent over Binder. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
public final class AgentRequest implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<AgentRequest> CREATOR = new AgentRequestCreator();

    public String agentPackageName;
    public String agentServiceClassName;
    public String clientName;
    public String clientPackageName;
    public String clientServiceClassName;
    /** 0 for the first request of a registration, 1 for the answer to it. */
    public byte isResponse;

    public AgentRequest() {
    }

    public AgentRequest(final Parcel parcel) {
        this.agentPackageName = parcel.readString();
        this.agentServiceClassName = parcel.readString();
        this.clientName = parcel.readString();
        this.clientPackageName = parcel.readString();
        this.clientServiceClassName = parcel.readString();
        this.isResponse = parcel.readByte();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.agentPackageName);
        parcel.writeString(this.agentServiceClassName);
        parcel.writeString(this.clientName);
        parcel.writeString(this.clientPackageName);
        parcel.writeString(this.clientServiceClassName);
        parcel.writeByte(this.isResponse);
    }
}
