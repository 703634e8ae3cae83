/*
 * Parcelable value type for one app seen in the work profile: package name, label, launch activity
 * name and installed and enabled flags. equals and hashCode both cover all five fields, so two
 * instances with the same values compare equal. EMPTY, with empty strings and both flags false, is
 * the reply that AndroidForWorkManager.getAppInfo turns into null. writeToParcel writes the fields
 * in a fixed order, and CREATOR must read them back in that same order.
 */
package com.evvania.endpoint.androidforwork;

import android.os.Parcel;
import android.os.Parcelable;

import app.inventory.AppInfo;

import java.util.Arrays;

public class WorkProfileAppInfo implements Parcelable, AppInfo {
    public final CharSequence label;
    public final boolean enabled;
    public final String activityName;
    public final String packageName;
    public final boolean installed;
    /**
     * Compared by value, so any reply with empty strings and both flags false counts as EMPTY, not
     * only this instance.
     */
    public static final WorkProfileAppInfo EMPTY = new WorkProfileAppInfo("", "", "", false, false);
    public static final Parcelable.Creator<WorkProfileAppInfo> CREATOR = new WorkProfileAppInfoCreator();

    public WorkProfileAppInfo(String packageName, CharSequence label, String activityName, boolean installed, boolean enabled) {
        this.packageName = packageName;
        this.label = label;
        this.activityName = activityName;
        this.installed = installed;
        this.enabled = enabled;
    }

    @Override
    public final CharSequence getLabel() {
        return this.label;
    }

    @Override
    public final boolean isInstalled() {
        return this.installed;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final String getActivityName() {
        return this.activityName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkProfileAppInfo)) {
            return false;
        }
        WorkProfileAppInfo that = (WorkProfileAppInfo) other;
        // Guava's Objects.equal treats two nulls as equal; the label is compared with its own
        // equals, so a String label and a different CharSequence type with the same text are not
        // equal.
        return com.google.common.base.Objects.equal(this.packageName, that.packageName) && com.google.common.base.Objects.equal(this.label, that.label) && com.google.common.base.Objects.equal(this.activityName, that.activityName) && this.installed == that.installed && this.enabled == that.enabled;
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields equals compares, with the booleans boxed, so equal objects
        // get equal hashes.
        return Arrays.hashCode(new Object[]{this.packageName, this.label, this.activityName, this.installed, this.enabled});
    }

    @Override
    public final int describeContents() {
        // Zero because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        // The label is flattened with toString, so a styled CharSequence loses its styling, and a
        // null label throws NullPointerException here.
        dest.writeString(this.label.toString());
        dest.writeString(this.activityName);
        // Each boolean is written as an int, 1 for true and 0 for false.
        dest.writeInt(this.installed ? 1 : 0);
        dest.writeInt(this.enabled ? 1 : 0);
    }
}
