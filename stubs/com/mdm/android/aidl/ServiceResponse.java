// Stand-in for the TouchDown MDM AIDL's ServiceResponse: a result code (0 done) and a message.
package com.mdm.android.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceResponse implements Parcelable {

    public static final Parcelable.Creator<ServiceResponse> CREATOR = new Parcelable.Creator<ServiceResponse>() {
        @Override
        public ServiceResponse createFromParcel(Parcel parcel) {
            return new ServiceResponse(parcel);
        }

        @Override
        public ServiceResponse[] newArray(int size) {
            return new ServiceResponse[size];
        }
    };

    public int code;
    public String message;

    public ServiceResponse(int code) {
        this.code = code;
    }

    public ServiceResponse(Parcel parcel) {
        code = parcel.readInt();
        message = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(code);
        parcel.writeString(message);
    }
}
