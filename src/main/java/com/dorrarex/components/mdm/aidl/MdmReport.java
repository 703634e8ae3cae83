package com.dorrarex.components.mdm.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MdmReportCreator;

public class MdmReport implements Parcelable
{
	public int code;
	private String message;
	
    public int describeContents()
    {
    	return 0;
    }

    /**
     * Writes code then message; the Parcel constructor must read them in the same order.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
    	dest.writeInt(code);
    	dest.writeString(message);
    }

    public static final Parcelable.Creator<MdmReport> CREATOR = new MdmReportCreator();     
      
    public MdmReport(Parcel in)
    {
    	code = in.readInt();
    	message = in.readString();
    }
    
    public String toString()
    {
    	return "[MdmReport / mCode=" + code + ", mMessage=" + message + "]";
    }
}
