package com.dorrarex.components.mdm.aidl;

import android.annotation.SuppressLint;
import android.os.Parcelable;

/**
 * Marker type. The missing-CREATOR lint warning is suppressed because only implementing classes
 * are unparceled.
 */
@SuppressLint("ParcelCreator")
public interface MdmSectionSettings extends Parcelable
{
    /** The kind of section, by which configurators look it up. */
    MdmSectionSettingsType getType();
}
