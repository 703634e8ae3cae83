package com.evvania.containers.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContainerCommandCreator;

/** A command handed to a container app: its type and its arguments. */
public class ContainerCommand implements Parcelable {
    public static final Parcelable.Creator<ContainerCommand> CREATOR = new ContainerCommandCreator();

    public int type;
    public Bundle arguments;

    public ContainerCommand(Parcel source) {
        type = source.readInt();
        arguments = source.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeBundle(arguments);
    }
}
