// Stand-in for the TouchDown MDM AIDL's RegisterRequest: a client's registration with the TouchDown agent.
package com.mdm.android.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** Step 0 is the client's first request; the client answers the agent's call back with step 1. */
public final class RegisterRequest implements Parcelable {

    public static final Parcelable.Creator<RegisterRequest> CREATOR = new Parcelable.Creator<RegisterRequest>() {
        @Override
        public RegisterRequest createFromParcel(Parcel parcel) {
            return new RegisterRequest(parcel);
        }

        @Override
        public RegisterRequest[] newArray(int size) {
            return new RegisterRequest[size];
        }
    };

    public int step;
    public String vendor;
    public String agentPackageName;
    public String agentServiceClassName;
    public String packageName;
    public String serviceClassName;

    public RegisterRequest() {
    }

    public RegisterRequest(Parcel parcel) {
        step = parcel.readInt();
        vendor = parcel.readString();
        agentPackageName = parcel.readString();
        agentServiceClassName = parcel.readString();
        packageName = parcel.readString();
        serviceClassName = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(step);
        parcel.writeString(vendor);
        parcel.writeString(agentPackageName);
        parcel.writeString(agentServiceClassName);
        parcel.writeString(packageName);
        parcel.writeString(serviceClassName);
    }
}
