package com.evvania.endpoint.androidforwork;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link WorkProfileAppInfo} in the order writeToParcel writes it: packageName, label,
 * activityName, installed, enabled.
 */
final class WorkProfileAppInfoCreator implements Parcelable.Creator<WorkProfileAppInfo> {

    @Override
    public WorkProfileAppInfo createFromParcel(Parcel source) {
        String packageName = source.readString();
        String label = source.readString();
        String activityName = source.readString();
        boolean installed = source.readInt() != 0;
        boolean enabled = source.readInt() != 0;
        return new WorkProfileAppInfo(packageName, label, activityName, installed, enabled);
    }

    @Override
    public WorkProfileAppInfo[] newArray(int size) {
        return new WorkProfileAppInfo[size];
    }
}
